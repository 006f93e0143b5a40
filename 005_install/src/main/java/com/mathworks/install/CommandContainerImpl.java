/*
 * Assembles ordered command lists for four phases: pre-install, post-install, pre-uninstall and
 * post-uninstall. Commands come from three sources. The install configuration, queried per
 * architecture and product set, supplies registration and per-phase commands. An uninstaller step
 * either copies the uninstaller files and then writes the configuration, or only writes the
 * configuration. Selected install options form two groups. LICENSE_SERVICE and FILE_ASSOCIATION
 * are handled by the pre-uninstall option helpers; license files, symbolic links, shortcuts and
 * preference deletion are handled by the post-uninstall one. Post-install uses both groups in that
 * order. Nothing runs here; each getter returns a new array for the caller to execute in sequence.
 */
package com.mathworks.install;

import com.mathworks.install.command.Command;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.install.condition.ArchConditions;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.instutil.IO;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

final class CommandContainerImpl implements CommandContainer
{
    /**
     * Passed to every configuration call and to the Windows condition, and used as a folder name
     * in the uninstaller copy paths.
     */
    private final String arch;
    private final CommandFactory commandFactory;
    private final ServiceFactory serviceFactory;
    private final InstallConfiguration installConfiguration;
    private final IO io;
    private final InstallConfigurationPersistence installConfigurationPersistence;
    /**
     * Root of the installer's own tree; the uninstaller copy commands read their sources under it.
     */
    private final String sourcePath;

    CommandContainerImpl(final String arch,
                         final String sourcePath,
                         final CommandFactory commandFactory,
                         final ServiceFactory serviceFactory,
                         final InstallConfiguration installConfiguration,
                         final IO io,
                         final InstallConfigurationPersistence installConfigurationPersistence)
    {
        this.arch = arch;
        this.sourcePath = sourcePath;
        this.commandFactory = commandFactory;
        this.serviceFactory = serviceFactory;
        this.installConfiguration = installConfiguration;
        this.io = io;
        this.installConfigurationPersistence = installConfigurationPersistence;
    }

    /**
     * Only the configuration's pre-install commands, with no option commands.
     */
    public Command[] getPreInstallCommands(final InstallableProduct... products)
    {
        final Collection<Command> commands = new ArrayList<Command>();
        addPreInstallCommandsForConfiguration(commands, products);
        return commands.toArray(new Command[commands.size()]);
    }

    /**
     * Order: register application, configuration post-install, Windows uninstaller copy (elsewhere
     * the configuration write), uninstaller registration, then option commands.
     */
    public Command[] getPostInstallCommands(final InstallOption[] installOptions,
                                            final InstallableProduct... products)
    {
        final Collection<Command> commands = new ArrayList<Command>();
        addRegisterApplicationCommands(commands, products);
        addPostInstallCommandsForConfiguration(commands, products);
        addInstallUninstallerCommands(commands, products);
        addRegisterUninstallerCommands(commands, products);
        // Options come last, after the configuration has been written. License-service and
        // file-association commands precede license-file, link, shortcut and preference commands.
        addCommandsForOptions(installOptions, commands, products);
        return commands.toArray(new Command[commands.size()]);
    }

    /**
     * Repeats application registration and both pre-install and post-install configuration
     * commands. It then adds only LICENSE_SERVICE and FILE_ASSOCIATION commands for selected
     * options.
     */
    public Command[] getPreUninstallCommands(final InstallOption[] installOptions,
                                             final InstallableProduct... products)
    {
        final Collection<Command> commands = new ArrayList<Command>();
        addRegisterApplicationCommands(commands, products);
        addPreInstallCommandsForConfiguration(commands, products);
        addPostInstallCommandsForConfiguration(commands, products);
        addPreUninstallCommandsForOptions(installOptions, products, commands);
        return commands.toArray(new Command[commands.size()]);
    }

    /**
     * Uninstaller registration, the configuration's post-uninstall commands, then the
     * license-file, link, shortcut and preference commands for selected options.
     */
    public Command[] getPostUninstallCommands(final InstallOption[] installOptions,
                                              final InstallableProduct... products)
    {
        final Collection<Command> commands = new ArrayList<Command>();
        addRegisterUninstallerCommands(commands, products);
        addPostUninstallCommandsForConfiguration(commands, products);
        addPostUninstallCommandsForOptions(installOptions, products, commands);
        return commands.toArray(new Command[commands.size()]);
    }

    /**
     * Both option groups are appended, the license-service and file-association group first.
     */
    private void addCommandsForOptions(final InstallOption[] installOptions,
                                       final Collection<Command> commands,
                                       final InstallableProduct[] products)
    {
        addPreUninstallCommandsForOptions(installOptions,
                                          products,
                                          commands);
        addPostUninstallCommandsForOptions(installOptions,
                                           products,
                                           commands);
    }

    private void addInstallUninstallerCommands(final Collection<Command> commands,
                                               final InstallableProduct[] products)
    {
        // Only when the Windows arch condition holds for these products. Otherwise no uninstaller
        // files are copied; the uninstaller still needs the saved install configuration.
        final Collection<Product> productDatas = getProductCollection(products);
        // The condition is checked against the deduplicated product data, not the
        // InstallableProduct wrappers.
        if (ArchConditions.WINDOWS.isSatisfied(arch, productDatas)) {
            addInstallUninstaller(arch, sourcePath, commands, commandFactory);
        } else {
            commands.add(commandFactory.createWriteInstallConfigurationCommand(installConfigurationPersistence,
                                                                               installConfiguration));
        }
    }

    /**
     * Each configuration helper appends the returned array as a whole, keeping the order the
     * configuration gave.
     */
    private void addPostInstallCommandsForConfiguration(final Collection<Command> commands,
                                                        final InstallableProduct[] products)
    {
        final Command[] postInstallCommands =
                installConfiguration.getPostInstallCommands(arch,
                                                            getProducts(products),
                                                            commandFactory,
                                                            io);
        commands.addAll(Arrays.asList(postInstallCommands));
    }

    private void addPostUninstallCommandsForConfiguration(final Collection<Command> commands,
                                                          final InstallableProduct[] products)
    {
        final Command[] postUninstallCommands =
                installConfiguration.getPostUninstallCommands(arch,
                                                              getProducts(products),
                                                              commandFactory,
                                                              io);
        commands.addAll(Arrays.asList(postUninstallCommands));
    }

    private void addRegisterApplicationCommands(final Collection<Command> commands,
                                                final InstallableProduct[] products)
    {
        final Command[] registerApplicationCommands =
                installConfiguration.createRegisterApplicationCommands(arch,
                                                                       getProducts(products),
                                                                       commandFactory);
        commands.addAll(Arrays.asList(registerApplicationCommands));
    }

    private void addPreInstallCommandsForConfiguration(final Collection<Command> commands,
                                                       final InstallableProduct[] products)
    {
        final Command[] preInstallCommands =
                installConfiguration.getPreInstallCommands(arch,
                                                           getProducts(products),
                                                           commandFactory,
                                                           serviceFactory);
        commands.addAll(Arrays.asList(preInstallCommands));
    }

    private void addRegisterUninstallerCommands(final Collection<Command> commands,
                                                final InstallableProduct[] products)
    {
        final Command[] registerUninstallerCommands =
                installConfiguration.createRegisterUninstallerCommands(arch,
                                                                       getProducts(products),
                                                                       commandFactory);
        commands.addAll(Arrays.asList(registerUninstallerCommands));
    }

    /**
     * Adds six copy commands and then the configuration write. Sources are under sourcePath;
     * destinations are relative paths under "uninstall" with no source root. Two copies share the
     * destination uninstall/bin/<arch>: first only ".ocx" and ".dll" files from the main bin
     * folder, then every plain file from utils/uninstall/bin/<arch>.
     */
    private void addInstallUninstaller(final String arch,
                                       final String sourcePath,
                                       final Collection<Command> commands,
                                       final CommandFactory commandFactory)
    {
        // Accepts plain files only, so subfolders of the copied folders are left out.
        final IOFileFilter notDirectoryFilter = FileFilterUtils.fileFileFilter();
        commands.add(commandFactory.createCopyFilesToInstallationCommand(buildPath(sourcePath,
                                                                                   "utils",
                                                                                   "uninstall"),
                                                                         buildPath("uninstall"),
                                                                         notDirectoryFilter));
        commands.add(commandFactory.createCopyFilesToInstallationCommand(buildPath(sourcePath,
                                                                                   "bin",
                                                                                   arch),
                                                                         buildPath("uninstall",
                                                                                   "bin",
                                                                                   arch),
                                                                         FileFilterUtils.orFileFilter(FileFilterUtils.suffixFileFilter(".ocx"),
                                                                                                      FileFilterUtils.suffixFileFilter(".dll"))));
        commands.add(commandFactory.createCopyFilesToInstallationCommand(buildPath(sourcePath,
                                                                                   "utils",
                                                                                   "uninstall",
                                                                                   "bin",
                                                                                   arch),
                                                                         buildPath("uninstall",
                                                                                   "bin",
                                                                                   arch),
                                                                         notDirectoryFilter));
        commands.add(commandFactory.createCopyFilesToInstallationCommand(buildPath(sourcePath,
                                                                                   "java",
                                                                                   "jar"),
                                                                         buildPath("uninstall",
                                                                                   "java",
                                                                                   "jar"),
                                                                         notDirectoryFilter));
        commands.add(commandFactory.createCopyFilesToInstallationCommand(buildPath(sourcePath,
                                                                                   "java",
                                                                                   "jarext"),
                                                                         buildPath("uninstall",
                                                                                   "java",
                                                                                   "jarext"),
                                                                         notDirectoryFilter));
        commands.add(commandFactory.createCopyFilesToInstallationCommand(buildPath(sourcePath,
                                                                                   "java",
                                                                                   "jre",
                                                                                   arch),
                                                                         buildPath("uninstall",
                                                                                   "java",
                                                                                   "jre",
                                                                                   arch),
                                                                         FileFilterUtils.trueFileFilter()));
        // Added after the copies, so the configuration is written once the uninstaller files are
        // in place.
        commands.add(commandFactory.createWriteInstallConfigurationCommand(installConfigurationPersistence,
                                                                           installConfiguration));
    }

    /**
     * Appends the separator after every element, so the result always ends with one. With "/" as
     * separator, ("src", "bin", "win64") gives "src/bin/win64/". An empty element yields a doubled
     * separator.
     */
    private static String buildPath(final String... elements)
    {
        final StringBuilder stringBuilder = new StringBuilder();
        for (final String element : elements) {
            stringBuilder.append(element).append(File.separator);
        }
        return stringBuilder.toString();
    }

    /**
     * Built from a HashSet, so the array has no duplicate product data and no guaranteed order.
     */
    private static Product[] getProducts(final InstallableProduct[] products)
    {
        final Collection<Product> productDatas = getProductCollection(products);
        return productDatas.toArray(new Product[productDatas.size()]);
    }

    private static Collection<Product> getProductCollection(final InstallableProduct[] products)
    {
        // Duplicates collapse according to Product's equals and hashCode.
        final Collection<Product> productDatas = new HashSet<Product>();
        for (final InstallableProduct product : products) {
            productDatas.add(product.getProductData());
        }
        return productDatas;
    }

    private void addPostUninstallCommandsForOptions(final InstallOption[] installOptions,
                                                    final InstallableProduct[] products,
                                                    final Collection<Command> commands)
    {
        // With an empty product array no option commands are produced, even for selected options.
        if (products.length > 0) {
            for (final InstallOption installOption : installOptions) {
                addPostInstallCommandsForOption(commands, installOption);
            }
        }
    }

    private void addPostInstallCommandsForOption(final Collection<Command> commands,
                                                 final InstallOption installOption)
    {
        // Unselected options add nothing, and LICENSE_SERVICE and FILE_ASSOCIATION have no case
        // here, so they add nothing either. The three license-file types share one write command.
        // Shortcut types may add several commands from the configuration. Each link type gets a
        // command with a fixed name.
        if (installOption.isSelected()) {
            switch (installOption.getType()) {
                case CLIENT_LICENSE_FILE:
                case SERVER_LICENSE_FILE:
                case SERVER_AND_CLIENT_LICENSE_FILE:
                    final Command writeLicenseFileCommand =
                            commandFactory.createWriteLicenseFileCommand(installOption);
                    commands.add(writeLicenseFileCommand);
                    break;
                case MATLAB_SYMBOLIC_LINK:
                    final Command matlabSymLinkCommand =
                            commandFactory.createSymbolicLinkCommand(installOption, "matlab");
                    commands.add(matlabSymLinkCommand);
                    break;
                case DESKTOP_SHORTCUT:
                    final Command[] desktopShortcutCommands =
                            installConfiguration.createDesktopShortcutCommands(arch, commandFactory);
                    commands.addAll(Arrays.asList(desktopShortcutCommands));
                    break;
                case START_MENU_SHORTCUT:
                    final Command[] startMenuShortcutCommands =
                            installConfiguration.createStartMenuShortcutCommands(arch, commandFactory);
                    commands.addAll(Arrays.asList(startMenuShortcutCommands));
                    break;
                case MBUILD_SYMBOLIC_LINK:
                    final Command mbuildSymLinkCommand =
                            commandFactory.createSymbolicLinkCommand(installOption, "mbuild");
                    commands.add(mbuildSymLinkCommand);
                    break;
                case MCC_SYMBOLIC_LINK:
                    final Command mccSymLinkCommand =
                            commandFactory.createSymbolicLinkCommand(installOption, "mcc");
                    commands.add(mccSymLinkCommand);
                    break;
                case MEX_SYMBOLIC_LINK:
                    final Command mexSymLinkCommand =
                            commandFactory.createSymbolicLinkCommand(installOption, "mex");
                    commands.add(mexSymLinkCommand);
                    break;
                case DELETE_PREFERENCES:
                    final Command deletePreferencesCommand =
                            commandFactory.createDeletePreferencesCommand(installOption);
                    commands.add(deletePreferencesCommand);
            }
        }
    }

    private void addPreUninstallCommandsForOptions(final InstallOption[] installOptions,
                                                   final InstallableProduct[] products,
                                                   final Collection<Command> commands)
    {
        // The same empty-product guard applies as in the post-uninstall helper.
        if (products.length > 0) {
            for (final InstallOption installOption : installOptions) {
                addPreUninstallCommandsForOption(commands, installOption);
            }
        }
    }

    private void addPreUninstallCommandsForOption(final Collection<Command> commands,
                                                  final InstallOption installOption)
    {
        // Only selected LICENSE_SERVICE and FILE_ASSOCIATION options produce commands. Every other
        // type falls through the switch without adding anything.
        if (installOption.isSelected()) {
            switch (installOption.getType()) {
                case LICENSE_SERVICE:
                    final Command addInstallLicenseManagerServiceCommand =
                            commandFactory.createInstallLicenseManagerServiceCommand(installOption,
                                                                                     serviceFactory.createLicenseManagerService());
                    commands.add(addInstallLicenseManagerServiceCommand);
                    break;
                case FILE_ASSOCIATION:
                    final Command fileAssociationCommand =
                            commandFactory.createFileAssociationCommand(installOption);
                    commands.add(fileAssociationCommand);
                    break;
            }
        }
    }
}
