package com.mathworks.install;

import com.mathworks.instutil.Platform;

import java.io.File;

/**
 * /usr/local/MATLAB/RELEASE on Linux, /Applications/MATLAB_RELEASE.app on Mac.
 */
final class DefaultDirectoryProviderNonWindows extends AbstractDefaultDirectoryProvider {
    private final Platform platform;

    DefaultDirectoryProviderNonWindows(final InstallConfiguration installConfiguration, final Platform platform) {
        super(installConfiguration);
        this.platform = platform;
    }

    @Override
    protected String getBaseDirectory() {
        return platform.isMac() ? "/Applications" : "/usr/local";
    }

    @Override
    protected String getProductDirectory(final InstallConfiguration installConfiguration) {
        if (platform.isMac()) {
            return "MATLAB_" + installConfiguration.getReleaseString() + ".app";
        }
        return "MATLAB" + File.separator + installConfiguration.getReleaseString();
    }
}
