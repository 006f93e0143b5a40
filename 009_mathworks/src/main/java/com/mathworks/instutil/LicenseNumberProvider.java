package com.mathworks.instutil;

/**
 * The licence number given for the installation, and the use it is given for.
 */
public interface LicenseNumberProvider {

    String getLicenseNumber();

    /**
     * Empty while no licence use is known.
     */
    String getLicenseUse();

    void setLicenseNumber(String licenseNumber);
}
