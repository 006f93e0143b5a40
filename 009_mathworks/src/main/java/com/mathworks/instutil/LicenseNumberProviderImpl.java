/*
 * Holds a replaceable licence number behind methods synchronized on the instance, so a number set
 * on one thread is seen by the others; the licence use is always empty.
 */
package com.mathworks.instutil;

public class LicenseNumberProviderImpl implements LicenseNumberProvider {

    private String licenseNumber;
    private final String licenseUse = "";

    public LicenseNumberProviderImpl(final String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public synchronized String getLicenseNumber() {
        return licenseNumber;
    }

    public synchronized String getLicenseUse() {
        return licenseUse;
    }

    public synchronized void setLicenseNumber(final String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }
}
