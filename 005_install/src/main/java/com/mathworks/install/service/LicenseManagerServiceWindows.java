/*
 * Names the Windows service "License Manager" and places its executable inside the installation.
 * Because that path is not empty, the inherited exists check compares it with the service
 * configuration.
 */
package com.mathworks.install.service;

import com.mathworks.instutil.licensefiles.LicenseLocationFactory;

import java.io.File;

/**
 * The network license manager service of an installation, running etc/ARCH/lmgrd.exe.
 */
final class LicenseManagerServiceWindows extends NamedServiceWindows {
    private static final String SERVICE_NAME = "License Manager";

    private final String arch;

    LicenseManagerServiceWindows(final LicenseLocationFactory licenseLocationFactory, final String arch) {
        super(SERVICE_NAME);
        this.arch = arch;
    }

    @Override
    public String getLocation(final File installRoot) {
        // Root /r with arch "a" gives the absolute path /r/etc/a/lmgrd.exe.
        return new File(new File(new File(installRoot, "etc"), arch), "lmgrd.exe").getAbsolutePath();
    }
}
