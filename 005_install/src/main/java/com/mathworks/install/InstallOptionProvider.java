package com.mathworks.install;

/**
 * The install options a platform offers for a product selection.
 */
public interface InstallOptionProvider {
    InstallOption[] getDefaultInstallOptions(Product[] products);

    InstallOption[] getUninstallOptions(Product[] products);

    InstallOption getDefaultPreferencesOption();
}
