/*
 * Finds the Windows default install folder. It reads the root of an installed release of this
 * installer's version from the local-machine registry. When that is not an existing folder, it
 * falls back to a default whose product directory is APP_NAME followed by the configured release
 * string.
 */
package com.mathworks.install;

import com.google.inject.Inject;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.Registry;

import java.io.File;

final class DefaultDirectoryProviderWindows implements DefaultDirectoryProvider {
    private static final String HKEY_LOCAL_MACHINE = "HKEY_LOCAL_MACHINE";
    private static final String APP_VERSION_SUBKEY = "Software\\MathWorks\\";
    private static final String APP_VERSION = InstutilResourceKeys.MATLABVERSION.getString();
    private static final String MATLABROOT = "MATLABROOT";
    static final String APP_NAME = "MATLAB";

    private final DefaultDirectoryProvider defaultDirectoryProvider;
    private final Registry registry;

    @Inject
    DefaultDirectoryProviderWindows(final Registry registry,
                                    final InstallConfiguration installConfiguration) {
        // The product part of the fallback is APP_NAME, a separator and the release string; the
        // rest of the path comes from the abstract provider.
        defaultDirectoryProvider = new AbstractDefaultDirectoryProvider(installConfiguration) {
            @Override
            protected String getProductDirectory(final InstallConfiguration installConfiguration) {
                final StringBuilder builder = new StringBuilder();
                builder.append(APP_NAME);
                builder.append(File.separator);
                builder.append(installConfiguration.getReleaseString());
                return builder.toString();
            }
        };

        this.registry = registry;
    }

    //Returns the root for the existing installed release
    // matching this installer's version, or the default directory if none is found.
    @Override
    public File getDefaultDirectory() {
        final StringBuilder regKeyBuilder = new StringBuilder();
        regKeyBuilder.append(APP_VERSION_SUBKEY);
        regKeyBuilder.append(APP_NAME);
        regKeyBuilder.append("\\");
        // The key path is APP_VERSION_SUBKEY, APP_NAME, a backslash and APP_VERSION, read under
        // HKEY_LOCAL_MACHINE for the value named MATLABROOT.
        regKeyBuilder.append(APP_VERSION);

        final String installPath = registry.getRegKeyValue(HKEY_LOCAL_MACHINE, regKeyBuilder.toString(), MATLABROOT);

        // A null or empty value, or a path that is not an existing directory, falls through to the
        // default.
        if (installPath != null && !"".equalsIgnoreCase(installPath)) {
            final File file = new File(installPath);

            if (file.isDirectory()) {
                return file;
            }
        }

        return defaultDirectoryProvider.getDefaultDirectory();
    }

    @Override
    public File getDefaultDirectory(final Product[] products) {
        // The product list does not change the answer.
        return getDefaultDirectory();
    }
}
