/*
 * Places the network licence file at etc/license.dat under the install root, using the platform
 * separator. For /opt/app that gives /opt/app/etc/license.dat, fixed when the LicenseLocation is
 * made.
 */
package com.mathworks.instutil.licensefiles;

import java.io.File;

public class LicenseLocationFactoryImpl implements LicenseLocationFactory {

    private static final String NETWORK_LICENSE_FILE = "etc" + File.separator + "license.dat";

    public LicenseLocation getNetworkServerLicenseLocation(final String installRoot) {
        final String location = new File(installRoot, NETWORK_LICENSE_FILE).getAbsolutePath();
        return new LicenseLocation() {
            public String getLicenseLocation() {
                return location;
            }
        };
    }
}
