/*
 * Stand-in for the licence library: the signed contents of a valid licence. The stand-in
 * validator accepts no licence, so it never hands one out.
 */
package com.license4j;

import java.util.Date;

public interface LicenseText {
    String getCustomSignedFeature(String name);
    String getUserFullName();
    String getLicenseProductName();
    String getUserEMail();
    String getUserRegisteredTo();
    String getUserCompany();
    Date getLicenseExpireDate();
    String getLicenseHardwareID();
}
