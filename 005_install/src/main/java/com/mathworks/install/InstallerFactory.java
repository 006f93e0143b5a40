/*
 * Creates installers and uninstallers for an architecture and product set.
 */
package com.mathworks.install;

interface InstallerFactory {
    Installer createInstaller(String arch, InstallableProduct[] products);

    Installer createUnInstaller(String arch, InstallableProduct[] products);
}
