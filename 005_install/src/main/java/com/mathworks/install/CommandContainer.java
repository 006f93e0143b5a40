package com.mathworks.install;

import com.mathworks.install.command.Command;

/**
 * The ordered commands of each install and uninstall phase for a product selection.
 */
interface CommandContainer {
    Command[] getPreInstallCommands(InstallableProduct... products);

    Command[] getPostInstallCommands(InstallOption[] installOptions, InstallableProduct... products);

    Command[] getPreUninstallCommands(InstallOption[] installOptions, InstallableProduct... products);

    Command[] getPostUninstallCommands(InstallOption[] installOptions, InstallableProduct... products);
}
