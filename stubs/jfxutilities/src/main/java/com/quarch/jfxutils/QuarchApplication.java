/*
 * Stand-in for the vendor's jfxutilities library: application start-up (the log file) and the
 * update check. The update check never goes on line: it reads a version file only where the
 * setting quarch.update.file (a system property) names one on this machine, else it reports
 * nothing.
 */
package com.quarch.jfxutils;

import com.quarch.qc.logging.QuarchLogger;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;

public interface QuarchApplication {

    String updateFileSetting = "quarch.update.file";

    /**
     * Names the application's log file, ~/.appName/appNameN.log, keeping logCount files of at most
     * logSize bytes each.
     */
    static void initQuarchApp(String appName, int logSize, int logCount) {
        Path dir = Paths.get(System.getProperty("user.home"), "." + appName);
        QuarchLogger.setLogFile(dir.resolve(appName + "%g.log").toString(), logSize, logCount);
    }

    /**
     * The address is not fetched. Returns null when no version file is set or it cannot be read.
     */
    static QuarchUpdateInfo getUpdateInfo(String address) {
        String file = System.getProperty(updateFileSetting, "");
        if (file.isEmpty()) {
            return null;
        }
        try {
            return new QuarchUpdateInfo(Files.readString(Paths.get(file)));
        } catch (IOException e) {
            QuarchLogger.logMessage(Level.WARNING, "Could not read update file " + file + " : " + e.getMessage());
            return null;
        }
    }
}
