/*
 * Stand-in for the vendor's qcommon library: the operating system, answered from os.name.
 */
package com.quarch.qc.utils;

public class OS {

    private static final String name = System.getProperty("os.name", "").toLowerCase();

    public static boolean isWindows() {
        return name.contains("win");
    }

    public static boolean isMac() {
        return name.contains("mac");
    }

    public static boolean isUnix() {
        return name.contains("nix") || name.contains("nux") || name.contains("aix");
    }
}
