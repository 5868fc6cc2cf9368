/*
 * Stand-in for the licence library: the result of checking one licence string. A refused licence
 * keeps its string and status and has no licence text.
 */
package com.license4j;

public class License {

    private final String licenseString;
    private final ValidationStatus validationStatus;
    private final LicenseText licenseText;

    License(String licenseString, ValidationStatus validationStatus, LicenseText licenseText) {
        this.licenseString = licenseString;
        this.validationStatus = validationStatus;
        this.licenseText = licenseText;
    }

    public String getLicenseString() {
        return licenseString;
    }

    public ValidationStatus getValidationStatus() {
        return validationStatus;
    }

    public LicenseText getLicenseText() {
        return licenseText;
    }
}
