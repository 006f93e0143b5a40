/*
 * Runs the product set's pre-install commands before the main install and undoes its pre-uninstall
 * commands during uninstall, both taken from a CommandContainer. Before each command it lets the
 * flow-control handler check the task state, and after each command it reports 1048576 units to
 * every observer. The two unit-count methods multiply the command count by the same amount, so
 * progress totals match the updates sent. For example, three pre-install commands give 3 * 1048576
 * = 3145728 units, reported in three steps. The update, download, space and updatable-component
 * methods do nothing or return an empty list. installProducts notifies observers with preInstall
 * before any command runs, even when there are no commands.
 */
package com.mathworks.install;

import com.mathworks.install.command.Command;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.Platform;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class PreProductInstaller implements ProductInstaller {
    /**
     * Sole source of the pre-install and pre-uninstall command lists; install, uninstall and the
     * unit counts all query it.
     */
    private final CommandContainer commandContainer;

    PreProductInstaller(final CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }

    @Override
    public void installProducts(final String arch,
                                final File installFolder,
                                final File tempFolder,
                                final InstallableProduct[] products,
                                final InstallOption[] options,
                                final InstallFlowControlHandler flowControlHandler,
                                final ComponentContainer componentContainer,
                                final InstallStatusObserver... observers) throws IOException, InterruptedException {

        // Every observer gets preInstall before the first command, and still gets it when the
        // product set has no pre-install commands.
        for (InstallStatusObserver observer : observers) {
            observer.preInstall();
        }
        for (final Command command : commandContainer.getPreInstallCommands(products)) {
            // Called before each command, so the handler can stop or hold the run between
            // commands, never partway through one.
            flowControlHandler.checkTaskState();
            command.execute(arch, installFolder, flowControlHandler);
            // One fixed unit step per finished command, matching the per-command amount in
            // getInstallUnits.
            update(observers);
        }
    }

    /**
     * Does nothing: pre-install commands play no part in updates.
     */
    @Override
    public void updateProducts(final InstallableProduct[] installedProducts,
                               final ComponentContainer componentContainer,
                               final File updateFileLocation,
                               final InstallFlowControlHandler flowControlHandler,
                               final Platform platform, final InstallStatusObserver... observers) {

    }

    /**
     * Does nothing: this step has nothing to download.
     */
    @Override
    public void downloadProducts(final String arch,
                                 final File downloadFolder,
                                 final InstallableProduct[] products,
                                 final InstallFlowControlHandler handler,
                                 final ComponentContainer componentContainer,
                                 final InstallStatusObserver... observers) throws InterruptedException, IOException {
        
    }

    /**
     * 1048576 units, one megabyte as the unit-count comments state, sent to each observer once per
     * command.
     */
    private static void update(final InstallStatusObserver[] observers) {
        for (InstallStatusObserver observer : observers) {
            observer.updateUnits(1048576L);
        }
    }

    /**
     * Counts the pre-install commands for the first product array passed in.
     */
    @Override
    public long getInstallUnits(final String arch, final File monitorPath,
                                final InstallableProduct[] installedProducts,
                                final InstallableProduct[] selectedProducts,
                                final InstallOption[] options,
                                final ProductContainer productContainer,
                                final ComponentContainer componentContainer) {
        // One megabyte of units per pre-install command
        return commandContainer.getPreInstallCommands(installedProducts).length * 1048576L;
    }

    @Override
    public List<String> getUpdatableComponentNames(InstallableProduct[] products) {
        // Returns a new empty mutable list on each call, so no components are reported as
        // updatable.
        return new ArrayList<String>();
    }

    @Override
    public void uninstallProducts(final String arch, final File uninstallFolder,
                                  final InstallableProduct[] products,
                                  final InstallOption[] options,
                                  final InstallFlowControlHandler handler,
                                  final ProductContainer productContainer,
                                  final ComponentContainer componentContainer,
                                  final InstallStatusObserver... observers) throws IOException, InterruptedException {
        // Uninstall depends on the options as well as the products, unlike install, so the command
        // list can differ between the two.
        for (final Command command : commandContainer.getPreUninstallCommands(options, products)) {
            handler.checkTaskState();
            // Runs each command's undo instead of execute; unlike install, observers get no
            // preInstall-style notice first.
            command.undo(arch, uninstallFolder, handler);
            update(observers);
        }
    }

    /**
     * Uses the same options and products as uninstallProducts, so the total equals the sum of
     * units reported there.
     */
    @Override
    public long getUninstallUnits(final String arch, final File uninstallFolder,
                                  final InstallableProduct[] products,
                                  final InstallOption[] options,
                                  final ProductContainer productContainer,
                                  final ComponentContainer componentContainer) {
        // One megabyte of units per pre-uninstall command
        return commandContainer.getPreUninstallCommands(options, products).length * 1048576L;
    }

    /**
     * Adds nothing to the ComponentAggregator, so pre-install commands count for no disk space.
     */
    @Override
    public void calculateSpaceRequired(String arch, File installFolder,
                                       InstallableProduct[] installedProducts,
                                       InstallableProduct[] selectedProducts,
                                       ProductContainer productContainer,
                                       ComponentContainer componentContainer,
                                       ComponentAggregator componentAggregator) {

    }
}
