package com.mathworks.instutil.licensefiles;

/**
 * Where the licence files of an installation go.
 */
public interface LicenseLocationFactory {

    /**
     * The licence file a network licence server of the installation in installRoot reads.
     */
    LicenseLocation getNetworkServerLicenseLocation(String installRoot);
}
