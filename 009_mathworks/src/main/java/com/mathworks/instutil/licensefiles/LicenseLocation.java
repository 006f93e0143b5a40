package com.mathworks.instutil.licensefiles;

public interface LicenseLocation {

    /**
     * The path of the licence file.
     */
    String getLicenseLocation();
}
