/*
 * Stand-in for the vendor's jfxutilities library: the newest version named by a version file,
 * either as a <version> element or as the file's first dotted number.
 */
package com.quarch.jfxutils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuarchUpdateInfo {

    private final String latestVersion;

    public QuarchUpdateInfo(String versionFileText) {
        Matcher tagged = Pattern.compile("<version>\\s*([^<\\s]+)\\s*</version>").matcher(versionFileText);
        Matcher plain = Pattern.compile("\\d+(\\.\\d+)*").matcher(versionFileText);
        latestVersion = tagged.find() ? tagged.group(1) : plain.find() ? plain.group() : null;
    }

    /**
     * "latest" when the given version is at or above the newest one, the newest version when it
     * is older, and null when either cannot be read as dotted numbers.
     */
    public String isLatest(String currentVersion) {
        if (latestVersion == null || currentVersion == null) {
            return null;
        }
        String[] latest = latestVersion.split("\\.");
        String[] current = currentVersion.trim().split("\\.");
        try {
            for (int i = 0; i < Math.max(latest.length, current.length); i++) {
                int l = i < latest.length ? Integer.parseInt(latest[i]) : 0;
                int c = i < current.length ? Integer.parseInt(current[i]) : 0;
                if (l != c) {
                    return c > l ? "latest" : latestVersion;
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return "latest";
    }
}
