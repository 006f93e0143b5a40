/*
 * Implements every InstallConfiguration method with a value that does nothing: empty strings,
 * empty command and string arrays, and false for each yes-or-no query. It returns the target root
 * as the install path and only the caller's extra options for uninstall. A subclass need override
 * only the methods whose defaults it must change. Its implicit no-arg constructor lets Guice build
 * it from a stored class name.
 */
package com.mathworks.install;

import com.mathworks.install.command.Command;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Platform;

import java.io.File;
import java.util.Properties;

public class InstallConfigurationAdapter implements InstallConfiguration {
    /**
     * Zero-length arrays have no elements to change, so one instance is returned to every caller.
     */
    private static final Command[] NO_COMMANDS = new Command[0];
    private static final String[] NO_STRINGS = new String[0];
    private static final String EMPTY_STRING = "";

    @Override
    public String getReleaseString() {
        // With this empty release string, the Windows default directory provider ends its product
        // directory with the separator after APP_NAME.
        return EMPTY_STRING;
    }

    @Override
    public Command[] createStartMenuShortcutCommands(final String targetRoot,
                                                     final CommandFactory commandFactory) {
        return NO_COMMANDS;
    }

    @Override
    public Command[] createDesktopShortcutCommands(final String targetRoot,
                                                   final CommandFactory commandFactory) {
        return NO_COMMANDS;
    }

    @Override
    public Command[] createRegisterApplicationCommands(String targetRoot,
                                                       Product[] products,
                                                       CommandFactory commandFactory) {
        return NO_COMMANDS;
    }

    @Override
    public Command[] createRegisterUninstallerCommands(final String targetRoot,
                                                       final Product[] products,
                                                       final CommandFactory commandFactory) {
        return NO_COMMANDS;
    }

    /**
     * The activation and deactivation methods here have empty bodies.
     */
    @Override
    public void activateInstallation(final Properties licenseProperties) {
    }

    @Override
    public String[] getSetupNotes(final File licenseFile,
                                  final AvailableProduct[] availableProducts,
                                  final InstallOption[] installOptions) {
        return NO_STRINGS;
    }

    @Override
    public String getInstallationPath(final String targetRoot) {
        // Passes the target root through unchanged.
        return targetRoot;
    }

    @Override
    public Command[] getPreInstallCommands(final String targetRoot,
                                           final Product[] products,
                                           final CommandFactory commandFactory,
                                           final ServiceFactory serviceFactory) {
        return NO_COMMANDS;
    }

    @Override
    public Command[] getPostInstallCommands(final String copyDirectory,
                                            final Product[] successfulProducts,
                                            final CommandFactory commandFactory,
                                            final IO ioUtil) {
        return NO_COMMANDS;
    }

    @Override
    public String getDefaultInstallationDirectory(final Platform osInterface) {
        // Returns an empty path whatever the platform.
        return EMPTY_STRING;
    }

    @Override
    public Command[] getPostUninstallCommands(final String targetDirectory,
                                              final Product[] uninstallableProducts,
                                              final CommandFactory commandFactory,
                                              final IO ioUtil) {
        return NO_COMMANDS;
    }

    @Override
    public void deactivateInstallation(String[] productBaseNumbers) {
    }

    @Override
    public String getUsageId() {
        return EMPTY_STRING;
    }

    @Override
    public String getUsageString() {
        return EMPTY_STRING;
    }

    @Override
    public void activateInstallation(String[] cmds) {
    }

    @Override
    public boolean canActivate(String licFilePath) {
        // False for any license path, so nothing can be activated by default.
        return false;
    }

    @Override
    public String[] getAdditionalBaseNames() {
        return NO_STRINGS;
    }

    @Override
    public InstallOption[] getUninstallOptions(final String arch,
                                               final Product[] selectedProducts,
                                               final InstallOption... extraUninstallOptions) {
        // Returns a copy, so the caller's array is not shared with the result; with no extras, the
        // result is an empty array.
        return extraUninstallOptions.clone();
    }

    @Override
    public boolean canChooseTypicalOrCustom() {
        // Both this query and alwaysUseDefaultInstallFolderModel answer false.
        return false;
    }

    @Override
    public boolean alwaysUseDefaultInstallFolderModel(final String arch, final Product[] selectedProducts) {
        return false;
    }

    @Override
    public boolean isSupported(String platform) {
        // False for every argument.
        return false;
    }
}
