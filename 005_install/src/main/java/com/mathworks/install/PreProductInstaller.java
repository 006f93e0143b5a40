/*
 * Runs the pre-install and pre-uninstall commands supplied by a CommandContainer as one of the
 * installers used by the main installer. installProducts first tells each observer preInstall,
 * then runs execute on every pre-install command. uninstallProducts runs undo on the pre-uninstall
 * commands chosen by options and products. Every command counts a fixed 1048576 progress units,
 * both in the estimates and in update, so the totals line up with what is reported.
 */
package com.mathworks.install;

import com.mathworks.install.command.Command;
import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;

class PreProductInstaller implements ProductInstaller {
    private final CommandContainer commandContainer;

    PreProductInstaller(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }

    public void installProducts(String arch, File installDir, InstallOption[] installOptions, InstallableProduct[] installableProducts, InstallFlowControlHandler handler, ComponentContainer existingComponentData, InstallStatusObserver... observers) throws IOException, InterruptedException {
        for (InstallStatusObserver observer : observers) {
            observer.preInstall();
        }
        for (Command preInstallCommand : commandContainer.getPreInstallCommands(installableProducts)) {
            // The handler is consulted before each command, not while a command runs.
            handler.checkTaskState();
            preInstallCommand.execute(arch, installDir, handler);
            update(observers);
        }
    }

    private static void update(InstallStatusObserver[] observers) {
        for (InstallStatusObserver observer : observers) {
            // A fixed amount per command, whatever the command does.
            observer.updateUnits(1048576L);
        }
    }

    public long getInstallUnits(String arch, File installDir, InstallableProduct[] installableProducts, InstallableProduct[] uninstallProducts, InstallOption[] installOptions, InstallOption[] uninstallOptions, ProductContainer existingProductData, ComponentContainer existingComponentData) {
        long totalUnits = 0;
        // For example, three pre-install commands give 3145728 units. The pre-uninstall units for
        // the products being removed are then added on top.
        totalUnits += commandContainer.getPreInstallCommands(installableProducts).length * 1048576L;
        totalUnits += getUninstallUnits(arch, installDir, uninstallProducts, uninstallOptions, existingProductData, existingComponentData);
        return totalUnits;
    }

    public void uninstallProducts(String arch, File installDir, InstallOption[] installOptions, InstallableProduct[] uninstallProducts, InstallFlowControlHandler handler, ProductContainer existingProductData, ComponentContainer existingComponentData, InstallStatusObserver... observers) throws IOException, InterruptedException {
        for (Command preUninstallCommand : commandContainer.getPreUninstallCommands(installOptions, uninstallProducts)) {
            handler.checkTaskState();
            // Uninstalling runs undo, not execute.
            preUninstallCommand.undo(arch, installDir, handler);
            update(observers);
        }
    }

    public long getUninstallUnits(String arch, File installDir, InstallableProduct[] uninstallProducts, InstallOption[] uninstallOptions, ProductContainer existingProductData, ComponentContainer existingComponentData) {
        long totalUnits = 0;
        totalUnits += commandContainer.getPreUninstallCommands(uninstallOptions, uninstallProducts).length * 1048576L;
        return totalUnits;
    }

    public long getBytesRequired(String arch, File installDir, InstallableProduct[] installableProducts, InstallableProduct[] uninstallProducts, ProductContainer existingProductData, ComponentContainer existingComponentData) {
        // These commands add nothing to the disk space estimate.
        return 0;
    }
}
