/*
 * Chooses the default install folder on Linux and Mac. The platform sets the base folder in place
 * of Program Files. The configured release string goes into the product folder that the base class
 * appends to it.
 */
package com.mathworks.install;

import com.mathworks.instutil.Platform;

import java.io.File;

/**
 * /usr/local/APP_NAME/RELEASE on Linux, /Applications/APP_NAME_RELEASE.app on Mac (APP_NAME as on Windows).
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
            // On Mac, the app name and the release form a single folder name.
            return DefaultDirectoryProviderWindows.APP_NAME + "_" + installConfiguration.getReleaseString() + ".app";
        }
        // On Linux, the release is a subfolder of the app folder, joined with File.separator.
        return DefaultDirectoryProviderWindows.APP_NAME + File.separator + installConfiguration.getReleaseString();
    }
}
