/*
 * Stand-in for the licence library's validator. No licence server or signing key is reachable
 * here, so every licence is refused.
 */
package com.license4j;

public class LicenseValidator {

    public static License validate(String licenseString, String publicKey, String productId,
            String productEdition, String productVersion, String currentDate, String productReleaseDate) {
        return new License(licenseString, ValidationStatus.LICENSE_INVALID, null);
    }
}
