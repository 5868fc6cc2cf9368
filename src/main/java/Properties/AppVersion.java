/*
 * Holds the application name and reads the version once, in a static initializer, from the
 * "app.version" key of file.properties on the classpath. The helpers build on that version: a
 * "v"-prefixed form and a block of header lines.
 */
package Properties;

import java.io.InputStream;
import java.util.List;
import java.util.Properties;

public final class AppVersion {
    public static final String appName="Northwind Compliance Suite";
    public static final String app_website_version ="1.1.0.0.0";

    public static final String appVersion;

    static {
        Properties props = new Properties();
        // "UNKNOWN" is kept when the resource is missing or reading it throws. getProperty gives
        // null if the key is absent.
        String versionString = "UNKNOWN";

        try (InputStream input = AppVersion.class.getClassLoader()
                .getResourceAsStream("file.properties")) {

            if (input == null) {
                System.err.println("FATAL: file.properties file not found in classpath.");
            } else {
                props.load(input);
                versionString = props.getProperty("app.version");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        appVersion = versionString;
    }

    /**
     * The private constructor means the class is used only through its static members.
     */
    private AppVersion() {}

    public static String getAppVersion() {
        return appVersion;
    }
    public static String getAppName()
    {
        return appName;
    }
    /**
     * For example, a version of "1.2" gives "v1.2".
     */
    public static String getQualifiedAppVersion() { return "v" + getAppVersion(); }
    /**
     * Appends lines to the list the caller passes in and returns nothing.
     */
    public static void getAppHeaderInfo(List<String> sl) {
        sl.add(getAppName() + " " + getQualifiedAppVersion() + " (C)Northwind Devices Inc 2024");
        sl.add("");
        sl.add("This program includes:");
        sl.add("Netty v4.1.43 distributed under Apache License 2.0");
        sl.add("LICENSE4j-Runtime-Libary under Apache License, Version 2.0");
        sl.add("jmdns v3.5.9 distributed under Apache License 2.0");
        sl.add("slf4j-api-2.0.9 distributed under MIT License");
        sl.add("Apache PDF creation libraries under Apache License 2.0");
    }
}
