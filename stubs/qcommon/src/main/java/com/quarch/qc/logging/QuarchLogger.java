/*
 * Stand-in for the vendor's qcommon library: a plain java.util.logging logger. Messages go to the
 * handlers of the base logger (the console handler the application adds) and, once started, to
 * the rotating log file that the application init names. Until the base logger has a handler,
 * they go to the JDK's root console handler, as any logger's do (INFO and above, by default).
 */
package com.quarch.qc.logging;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class QuarchLogger {

    private static final Logger baseLogger = Logger.getLogger("com.quarch");

    private static String logFilePattern = null;
    private static int logFileLimit = 0;
    private static int logFileCount = 1;
    private static FileHandler fileHandler = null;

    public static Logger getBaselogger() {
        return baseLogger;
    }

    public static void logMessage(Level level, String message) {
        // Once the application adds its handlers, only they print, not the root console handler too.
        baseLogger.setUseParentHandlers(baseLogger.getHandlers().length == 0);
        baseLogger.log(level, message);
    }

    /**
     * Sets the base logger and its handlers to the level of that name, e.g. "CONFIG".
     */
    public static void setLoggerLevel(String levelName) {
        Level level = Level.parse(levelName);
        baseLogger.setLevel(level);
        for (java.util.logging.Handler handler : baseLogger.getHandlers()) {
            handler.setLevel(level);
        }
    }

    /**
     * Names the log file: a java.util.logging FileHandler pattern, the size limit of one file in
     * bytes and the number of files kept.
     */
    public static void setLogFile(String pattern, int limit, int count) {
        logFilePattern = pattern;
        logFileLimit = limit;
        logFileCount = count;
    }

    /**
     * Opens the named log file and adds it to the base logger. Without a named file, or when it
     * cannot be opened, logging goes on to the other handlers only.
     */
    public static synchronized void startLogger() {
        if (fileHandler != null || logFilePattern == null) {
            return;
        }
        try {
            new File(logFilePattern).getAbsoluteFile().getParentFile().mkdirs();
            fileHandler = new FileHandler(logFilePattern, logFileLimit, logFileCount, true);
            fileHandler.setFormatter(new SimpleFormatter());
            fileHandler.setLevel(baseLogger.getLevel() == null ? Level.ALL : baseLogger.getLevel());
            baseLogger.addHandler(fileHandler);
        } catch (IOException e) {
            baseLogger.log(Level.WARNING, "Could not open log file " + logFilePattern + " : " + e.getMessage());
        }
    }
}
