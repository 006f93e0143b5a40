package com.mathworks.install;

import com.mathworks.install.command.Command;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.LicenseNumberProvider;
import com.mathworks.instutil.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Properties;

/**
 * The CommandContainerImpl class provides a container for the different collections of commands returned by the {@link InstallConfiguration}.  The
 * container ensures that these collections are properly organized.  One CommandContainer instance can be used to get all of the commands for an
 * uninstall or all of the commands for an install.
 */
public final class CommandContainerImpl implements CommandContainer {
    private final String sourcePath;
    private final CommandFactory commandFactory;
    private final ServiceFactory serviceFactory;
    private final InstallConfiguration installConfiguration;
    private final IO io;
    private final InstallConfigurationPersistence installConfigurationPersistence;
    private final InstallerRequirements installerRequirements;
    private final Properties properties;
    private final Platform platform;
    private final LicenseNumberProvider licenseNumberProvider;

    /**
     * Create a command container
     *
     * @param sourcePath                       the source path
     * @param commandFactory                   the commandFactory
     * @param serviceFactory                   the serviceFactory
     * @param installConfiguration             the installConfiguration
     * @param io                               the IO object
     * @param installConfigurationPersistence  the persistence object for the installConfiguration
     * @param installerRequirements            installer requirements
     * @param properties                       properties
     * @param platform                         platform
     * @param licenseNumberProvider            the licenseNumberProvider
     */
    public CommandContainerImpl(final String sourcePath,
                                final CommandFactory commandFactory,
                                final ServiceFactory serviceFactory,
                                final InstallConfiguration installConfiguration,
                                final IO io,
                                final InstallConfigurationPersistence installConfigurationPersistence,
                                final InstallerRequirements installerRequirements,
                                final Properties properties,
                                final Platform platform,
                                final LicenseNumberProvider licenseNumberProvider) {
        this.sourcePath = sourcePath;
        this.commandFactory = commandFactory;
        this.serviceFactory = serviceFactory;
        this.installConfiguration = installConfiguration;
        this.io = io;
        this.installConfigurationPersistence = installConfigurationPersistence;
        this.installerRequirements = installerRequirements;
        this.properties = properties;
        this.platform = platform;
        this.licenseNumberProvider = licenseNumberProvider;
    }

    /**
     * Converts modifiableProducts into an array of Products
     *
     * @param modifiableProducts The products to put into a list.
     * @return An array of the product data of modifiableProducts.
     */
    private static Product[] getProducts(final InstallableProduct[] modifiableProducts) {
        // Product data collapse into a HashSet, so duplicates appear once and input order is not
        // kept.
        final Collection<Product> products = getProductCollection(modifiableProducts);

        return products.toArray(new Product[products.size()]);
    }

    private static Collection<Product> getProductCollection(final InstallableProduct[] modifiableProducts) {
        final Collection<Product> products = new HashSet<Product>();
        for (final InstallableProduct installableProduct : modifiableProducts) {
            products.add(installableProduct.getProductData());
        }
        return products;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Command[] getPreInstallCommands(final InstallableProduct... modifiableProducts) {
        final Collection<Command> preInstallCommands = new ArrayList<Command>();

        addPreInstallCommandsForConfiguration(preInstallCommands, getProducts(modifiableProducts));

        return preInstallCommands.toArray(new Command[preInstallCommands.size()]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Command[] getPostInstallCommands(final InstallOption[] installOptions,
                                            final InstallableProduct... modifiableProducts) {
        // The returned array keeps the order of the add calls below.
        final Collection<Command> postInstallCommands = new ArrayList<Command>();

        // Each getProducts call builds a fresh product array from the same input.
        addRegisterApplicationCommands(postInstallCommands, getProducts(modifiableProducts));
        addPostInstallCommandsForConfiguration(postInstallCommands, getProducts(modifiableProducts));
        // Takes the installable products directly and converts them itself.
        addInstallUninstallerCommands(postInstallCommands, modifiableProducts);
        addRegisterUninstallerCommands(postInstallCommands, getProducts(modifiableProducts));
        // Pre-uninstall option commands are also part of the post-install set.
        addPostInstallPreUninstallCommandsForOptions(installOptions, getProducts(modifiableProducts), postInstallCommands);
        addPostInstallPostUninstallCommandsForOptions(installOptions, getProducts(modifiableProducts), postInstallCommands);

        return postInstallCommands.toArray(new Command[postInstallCommands.size()]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Command[] getPreUninstallCommands(final InstallOption[] installOptions,
                                             final InstallableProduct... modifiableProducts) {
        // The override variants accept product data directly, so callers that already hold Product
        // objects skip the conversion.
        return getPreUninstallCommandOverride(installOptions, getProducts(modifiableProducts));
    }

    @Override
    public Command[] getPreUninstallCommandOverride(final InstallOption[] installOptions, final Product[] products) {
        final Collection<Command> preUninstallCommands = new ArrayList<Command>();

        // Pre-uninstall gathers the same registration and configuration commands as an install,
        // plus the option commands shared with post-install.
        addRegisterApplicationCommands(preUninstallCommands, products);
        addPreInstallCommandsForConfiguration(preUninstallCommands, products);
        addPostInstallCommandsForConfiguration(preUninstallCommands, products);
        addPostInstallPreUninstallCommandsForOptions(installOptions, products, preUninstallCommands);

        return preUninstallCommands.toArray(new Command[preUninstallCommands.size()]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Command[] getPostUninstallCommands(final InstallOption[] installOptions,
                                              final InstallableProduct... modifiableProducts) {
        return getPostUninstallCommandOverride(installOptions, getProducts(modifiableProducts));
    }

    @Override
    public Command[] getPostUninstallCommandOverride(final InstallOption[] installOptions, final Product... products) {
        final Collection<Command> postUninstallCommands = new ArrayList<Command>();

        // Post-uninstall uses only uninstaller registration, post-uninstall configuration and the
        // option commands shared with post-install; the order of these calls is the order of the
        // result.
        addRegisterUninstallerCommands(postUninstallCommands, products);
        addPostUninstallCommandsForConfiguration(postUninstallCommands, products);
        addPostInstallPostUninstallCommandsForOptions(installOptions, products, postUninstallCommands);

        return postUninstallCommands.toArray(new Command[postUninstallCommands.size()]);
    }

    /**
     * Adds the uninstaller install commands for the given products.
     *
     * @param commands The collection of commands to add to.
     */
    private void addInstallUninstallerCommands(final Collection<Command> commands, final InstallableProduct[] products) {
        commands.addAll(Arrays.asList(installConfiguration.createInstallUninstallerCommands(platform.getArchString(), sourcePath, getProducts(products),
                commandFactory, installConfigurationPersistence)));
    }

    /**
     * Adds the post install commands for a given configuration to the given collection.
     *
     * @param commands The collection of commands to add commands to.
     */
    private void addPostInstallCommandsForConfiguration(final Collection<Command> commands, final Product[] products) {
        commands.addAll(Arrays.asList(installConfiguration.getPostInstallCommands(platform.getArchString(), products,
                commandFactory, serviceFactory, io, properties)));
    }

    private void addPostUninstallCommandsForConfiguration(final Collection<Command> commands, final Product[] products) {
        commands.addAll(Arrays.asList(installConfiguration.getPostUninstallCommands(platform.getArchString(),
                products, commandFactory, io)));
    }


    /**
     * Adds the application registration commands for a given configuration to the given collection.
     *
     * @param commands The collection of commands to add commands to.
     */
    private void addRegisterApplicationCommands(final Collection<Command> commands, final Product[] products) {
        commands.addAll(Arrays.asList(installConfiguration.createRegisterApplicationCommands(platform.getArchString(),
                products, commandFactory)));
    }

    /**
     * Adds the pre install commands for a given configuration to the given collection.
     *
     * @param commands The collection of commands to add commands to.
     */
    private void addPreInstallCommandsForConfiguration(final Collection<Command> commands, final Product[] products) {
        commands.addAll(Arrays.asList(installConfiguration.getPreInstallCommands(platform.getArchString(), products,
                commandFactory, serviceFactory)));
    }

    /**
     * Adds the register uninstaller commands to the collection of commands.
     *
     * @param commands the collection of commands to add the register uninstaller commands to.
     */
    private void addRegisterUninstallerCommands(final Collection<Command> commands, final Product[] products) {
        commands.addAll(Arrays.asList(installConfiguration.createRegisterUninstallerCommands(platform.getArchString(),
                products, commandFactory, installerRequirements)));
    }

    /**
     * @param installOptions                   options selected
     * @param products                         products being installed
     * @param postInstallPostUninstallCommands the collection of commands to add commands to.
     */
    private void addPostInstallPostUninstallCommandsForOptions(final InstallOption[] installOptions, final Product[] products,
                                                               final Collection<Command> postInstallPostUninstallCommands) {
        // Gated by the configuration, unlike the pre-uninstall option commands, which need only a
        // non-empty product array.
        if (installConfiguration.shouldAddCommandsForOptions(products)) {
            for (final InstallOption option : installOptions) {
                addPostUninstallCommandsForOption(postInstallPostUninstallCommands, products, option);
            }
        }
    }

    /**
     * @param postInstallPostUninstallCommands the collection of commands to add commands to.
     * @param products                         products being installed
     * @param option                           the option to be added to the collection
     */
    private void addPostUninstallCommandsForOption(final Collection<Command> postInstallPostUninstallCommands,
                                                   final Product[] products, final InstallOption option) {
        // Unselected options contribute nothing. Option types not listed below fall to default and
        // add no command.
        if (option.isSelected()) {
            switch (option.getType()) {
                case DESKTOP_SHORTCUT:
                    postInstallPostUninstallCommands.addAll(Arrays.asList(installConfiguration.createDesktopShortcutCommands(platform.getArchString(), commandFactory,
                            installerRequirements)));
                    break;
                case POLYSPACE_SHORTCUT:
                    postInstallPostUninstallCommands.addAll(Arrays.asList(installConfiguration.createDesktopShortcutForPolyspaceCommands(platform.getArchString(),
                            commandFactory, installerRequirements)));
                    break;
                case POLYSPACE_START_MENU_SHORTCUT:
                    postInstallPostUninstallCommands.addAll(Arrays.asList(installConfiguration.createStartMenuShortcutForPolyspaceCommands(commandFactory,
                            installerRequirements, platform)));
                    break;
                case START_MENU_SHORTCUT:
                    postInstallPostUninstallCommands.addAll(Arrays.asList(installConfiguration.createStartMenuShortcutCommands(commandFactory,
                            installerRequirements, platform)));
                    break;
                // All three license-file types share one command, which receives the option to
                // tell them apart.
                case SERVER_LICENSE_FILE:
                case CLIENT_LICENSE_FILE:
                case SERVER_AND_CLIENT_LICENSE_FILE:
                    postInstallPostUninstallCommands.add(commandFactory.createWriteLicenseFileCommand(option));
                    break;
                case SYMBOLIC_LINK:
                    // The only option command here that uses the product array.
                    postInstallPostUninstallCommands.addAll(Arrays.asList(installConfiguration.createSymbolicLinkCommands(products, platform.getArchString(), option, commandFactory)));
                    break;
                case DELETE_PREFERENCES:
                    postInstallPostUninstallCommands.add(commandFactory.createDeletePreferencesCommand(option));
                    break;
                case DELETE_MARKER_FILE:
                    postInstallPostUninstallCommands.add(commandFactory.createDeleteMarkerFileCommand());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @param installOptions                  options selected
     * @param products                        products being installed
     * @param postInstallPreUninstallCommands the collection of commands to add commands to.
     */
    private void addPostInstallPreUninstallCommandsForOptions(final InstallOption[] installOptions,
                                                              final Product[] products, final Collection<Command> postInstallPreUninstallCommands) {
        // With no products, no option commands are added even when options are selected; an empty
        // options array adds nothing either.
        if (products.length > 0) {
            for (final InstallOption option : installOptions) {
                addPreUninstallCommandsForOption(postInstallPreUninstallCommands, option);
            }
        }
    }

    /**
     * @param postInstallPreUninstallCommands the collection of commands to add commands to.
     * @param option                          the option to add.
     */
    private void addPreUninstallCommandsForOption(final Collection<Command> postInstallPreUninstallCommands, final InstallOption option) {
        if (option.isSelected()) {
            switch (option.getType()) {
                case LICENSE_SERVICE:
                    postInstallPreUninstallCommands.add(commandFactory.createInstallLicenseManagerServiceCommand(option,
                            serviceFactory.createLicenseManagerService()));
                    break;
                case CUSTOM:
                    // A CUSTOM option supplies its own commands, built from the factories passed
                    // in.
                    postInstallPreUninstallCommands.addAll(Arrays.asList(option.getCommands(commandFactory, serviceFactory)));
                    break;
                case JIT_INSTALL:
                    // The JIT update command also receives the properties and the license number
                    // provider held by this container.
                    postInstallPreUninstallCommands.add(commandFactory.createUpdateJITFileCommand(option, properties, licenseNumberProvider));
                    break;
                default:
                    break;
            }
        }
    }
}
