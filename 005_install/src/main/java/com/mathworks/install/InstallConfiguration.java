/*
 * Describes one kind of installation: its release string and usage text, plus the commands it
 * builds with a CommandFactory for shortcuts, registration, pre-install, post-install and
 * post-uninstall. It also covers license activation and deactivation, setup notes and the options
 * offered. InstallConfigurationPersistenceImpl stores an implementation's class name and later
 * rebuilds it through Guice. InstallConfigurationAdapter supplies defaults that do nothing.
 */
package com.mathworks.install;

import com.mathworks.install.command.Command;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Platform;

import java.io.File;
import java.util.Properties;

public interface InstallConfiguration {
    /**
     * The Windows default directory provider uses this as the last folder of the default product
     * directory.
     */
    String getReleaseString();

    Command[] createStartMenuShortcutCommands(final String targetRoot,
                                              final CommandFactory commandFactory);

    Command[] createDesktopShortcutCommands(final String targetRoot,
                                            final CommandFactory commandFactory);

    Command[] createRegisterApplicationCommands(final String targetRoot,
                                                final Product[] products,
                                                final CommandFactory commandFactory);

    Command[] createRegisterUninstallerCommands(final String targetRoot,
                                                final Product[] products,
                                                final CommandFactory commandFactory);

    /**
     * One of two activation overloads: this one takes license properties, the other a string
     * array; the adapter does nothing for either.
     */
    void activateInstallation(final Properties licenseProperties);

    String[] getSetupNotes(final File licenseFile,
                           final AvailableProduct[] availableProducts,
                           final InstallOption[] installOptions);

    /**
     * The adapter returns targetRoot unchanged, so the install path equals the target root unless
     * a subclass overrides it.
     */
    String getInstallationPath(final String targetRoot);

    Command[] getPreInstallCommands(final String targetRoot,
                                    final Product[] products,
                                    final CommandFactory commandFactory,
                                    final ServiceFactory serviceFactory);

    Command[] getPostInstallCommands(final String copyDirectory,
                                     final Product[] successfulProducts,
                                     final CommandFactory commandFactory,
                                     final IO ioUtil);

    /**
     * The adapter answers false for every argument.
     */
    boolean isSupported(final String baseProductNumber);

    String getDefaultInstallationDirectory(final Platform platform);

    Command[] getPostUninstallCommands(final String targetDirectory,
                                       final Product[] uninstallableProducts,
                                       final CommandFactory commandFactory,
                                       final IO ioUtil);

    void deactivateInstallation(final String[] productBaseNumbers);

    String getUsageId();

    String getUsageString();

    void activateInstallation(final String[] cmds);

    /**
     * The adapter answers false for every argument.
     */
    boolean canActivate(String productBaseNumber);

    String[] getAdditionalBaseNames();

    /**
     * The options the uninstaller offers for the selected products; the extra options are the
     * uninstaller's own (such as deleting preferences).
     */
    InstallOption[] getUninstallOptions(final String arch,
                                        final Product[] selectedProducts,
                                        final InstallOption... extraUninstallOptions);

    /**
     * True when an automated install may choose between a typical and a custom install.
     */
    boolean canChooseTypicalOrCustom();

    /**
     * True when the installation folder is always the default one, not the user's choice.
     */
    boolean alwaysUseDefaultInstallFolderModel(final String arch, final Product[] selectedProducts);
}
