/*
 * Assembles the installer's object graph for Guice. configure() binds interfaces to their
 * implementations, makes the containers and parser factory singletons, binds a fixed platform
 * instance and the given configuration, and installs the archive, command and service modules into
 * the same injector. The @Provides methods build the objects that need runtime choices, such as
 * picking option and default-directory providers from the platform, or taking single- or
 * multi-threaded executors from ExecutorServiceManager. The post-installer runs its commands in
 * order, consults flow control around each one and reports a fixed block of progress units per
 * command, so its unit estimates must count the same commands it runs.
 */
package com.mathworks.install;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.mathworks.install.archive.ArchiveReader;
import com.mathworks.install.archive.zip.commonscompress.CommonsCompressModule;
import com.mathworks.install.command.Command;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.install.command.CommandModule;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.install.service.ServiceModule;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.install.status.LoggingInstallStatusObserver;
import com.mathworks.instutil.ExecutorServiceManager;
import com.mathworks.instutil.FileIO;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.FilePermissionsUtil;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.JNIException;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.instutil.Registry;
import com.mathworks.instutil.SecurityOverride;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Properties;

/**
 * Guice module for installation.
 */
public final class InstallModule extends AbstractModule{
	/**
	 * Name of binding for receiving a {@link InstallStatusObserver}.
	 */
	public static final String LOGGING_STATUS_OBSERVER = "loggingStatusObserver";
	/**
	 * Name of binding for receiving the {@link Long} uninstall status factor.
	 */
	public static final String UNINSTALL_STATUS_FACTOR = "uninstallStatusFactor";
	
    /**
     * Binding names that keep the pre- and post-install ProductInstaller providers apart from the
     * unnamed ProductInstaller bound in configure().
     */
    private static final String PRE_INSTALLER = "PreInstaller";
    private static final String POST_INSTALLER = "PostInstaller";

    /**
     * Installed into this injector by configure(); the constructors that take no module use a new
     * CommonsCompressModule.
     */
    private final Module archiveModule;
    /**
     * Bound as an instance, so every injection of InstallConfiguration receives this same object.
     */
    private final InstallConfiguration installConfiguration;

	/**
	 * Create a new module with default configuration.
	 */
    public InstallModule() { this(new InstallConfigurationAdapter()); }

    /**
     * Pairs the caller's configuration with the default commons-compress archive module.
     */
    public InstallModule(final InstallConfiguration installConfiguration) { this(installConfiguration, new CommonsCompressModule()); }

    /**
     * Pairs a caller-chosen archive module with a default InstallConfigurationAdapter.
     */
    public InstallModule(final Module archiveModule) { this(new InstallConfigurationAdapter(), archiveModule);}

    /**
     * Every public constructor delegates here, so both fields are always assigned.
     */
    private InstallModule(final InstallConfiguration installConfiguration,
						  final Module archiveModule) {
    	this.installConfiguration = installConfiguration;
        this.archiveModule = archiveModule;
    }

	protected void configure() {
        // One PlatformImpl instance serves every injection, so all the platform checks in the
        // providers below read the same object.
        bind(Platform.class).toInstance(new PlatformImpl());
        // Singleton scope means one ProductContainer and one ComponentContainer reach
        // InstalledProductData, ArchiveParser, InstallerBuilder and InstallerFactory alike, so
        // their contents are shared.
        bind(ProductContainer.class).to(ProductContainerImpl.class).in(Scopes.SINGLETON);
        bind(ComponentContainer.class).to(ComponentContainerImpl.class).in(Scopes.SINGLETON);
        // Unscoped, so each injection gets a new FilePermissionsUtil.
        bind(FilePermissions.class).to(FilePermissionsUtil.class);
        bind(ComponentInstaller.class).to(ComponentInstallerImpl.class);
        bind(ComponentSourceContainer.class).to(ComponentSourceContainerImpl.class).in(Scopes.SINGLETON);
        bind(XMLParserFactory.class).to(XMLParserFactoryImpl.class).in(Scopes.SINGLETON);
        // Named so that consumers ask for the logging observer explicitly with
        // @Named(LOGGING_STATUS_OBSERVER).
        bind(InstallStatusObserver.class).annotatedWith(Names.named(LOGGING_STATUS_OBSERVER)).to(LoggingInstallStatusObserver.class);
        bind(ProductInstaller.class).to(ProductInstallerImpl.class);
        // Constant 10000 supplied wherever a Long annotated @Named(UNINSTALL_STATUS_FACTOR) is
        // requested.
        bind(Long.class).annotatedWith(Names.named(UNINSTALL_STATUS_FACTOR)).toInstance(10000L);
        bind(InstallConfiguration.class).toInstance(installConfiguration);
        bind(InstallConfigurationPersistence.class).to(InstallConfigurationPersistenceImpl.class);
        bind(InstalledProductDataVersion.class).to(InstalledProductDataVersionImpl.class);

        // The child modules add their bindings to this same injector alongside the ones above.
        install(archiveModule);
        install(new CommandModule());
        install(new ServiceModule());
    }

    /**
     * Unscoped: each request builds a new factory, and every factory uses the multi-threaded
     * executor from ExecutorServiceManager.
     */
    @Provides
    static InstalledProductDataFactory provideInstalledProductDataFactory(final XMLParserFactory xmlParserFactory, final ExecutorServiceManager executorServiceManager,
																		  final Platform platform,
																		  final InstallConfiguration installConfiguration){
        return new InstalledProductDataFactoryImpl(xmlParserFactory, executorServiceManager.getMultiThreadedExecutorService(), platform, installConfiguration);
    }

    /**
     * Singleton, so every consumer shares one InstalledProductDataImpl and whatever it has loaded;
     * separate loaded copies come from InstalledProductDataFactory instead.
     */
    @Singleton
    @Provides
    static InstalledProductData provideInstalledProductData(final ProductContainer productContainer, final ComponentContainer componentContainer,
                                                    		final XMLParserFactory xmlParserFactory, final ExecutorServiceManager executorServiceManager,
                                                    		final Platform platform,
															final InstalledProductDataVersion installedProductDataVersion){
        return new InstalledProductDataImpl(productContainer, componentContainer, xmlParserFactory, executorServiceManager.getMultiThreadedExecutorService(), platform, installedProductDataVersion);
    }

    @Provides
    static ArchiveParser provideArchiveParser(final XMLParserFactory xmlParserFactory, final InstalledProductData installedProudctData, final ProductContainer productContainer,
                                              final ComponentContainer componentContainer, final Platform platform) {
        // Hands the parser only the architecture string, not the Platform object.
        return new ArchiveParserImpl(xmlParserFactory, installedProudctData, productContainer, componentContainer, platform.getArchString());
    }

    @Provides
    static InstallOptionProvider provideInstallOptionProvider(final Platform platform){
        final String arch = platform.getArchString();
        // Matching is case-insensitive, so "WIN64" also selects the Win64 provider; any other arch
        // that is not Mac, including other Windows strings, falls through to the Linux provider.
        if("win64".equalsIgnoreCase(arch)){
            return new InstallOptionProviderWin64();
        } else if("win32".equalsIgnoreCase(arch)){
            return new InstallOptionProviderWin32();
        } else if(platform.isMac()){
            return new InstallOptionProviderMac();
        } else {
            return new InstallOptionProviderLinux();
        }
    }
    
    @Provides
    static DefaultDirectoryProvider provideDefaultDirectoryProvider(final Platform platform,
    																final Registry registry,
    																final InstallConfiguration installConfiguration) {
    	// The Windows provider reads defaults through the Registry; the other provider takes the
    	// Platform instead.
    	if(platform.isWindows()){
            return new DefaultDirectoryProviderWindows(registry,
            										   installConfiguration);
        }
    	
    	return new DefaultDirectoryProviderNonWindows(installConfiguration, platform);
    }

    @Provides
    static InstallerBuilder provideInstallerBuilder(final ArchiveParser archiveParser,
            final ArchiveReader archiveReader, final Platform platform, final ProductContainer productContainer, final InstallerFactory installerFactory,
            final InstalledProductData installedProductData,final ExecutorServiceManager executorServiceManager,
			final InstallConfigurationPersistence installConfigurationPersistence) {
    	// Starts empty; on Windows it holds only "dotnetinst", elsewhere an empty array reaches
    	// the builder.
    	Collection <String> enabledOptionalFeatures = new ArrayList <>();
    	if(platform.isWindows()){
    		// turn on dotnet
    		enabledOptionalFeatures.add("dotnetinst");	
    	}
    	
    	// Uses the single-threaded executor, unlike the data providers, and captures the default
    	// locale at the moment of provision.
    	return new InstallerBuilderImpl(
    			archiveParser
        		, archiveReader
        		, platform.getArchString()
        		, Locale.getDefault()
        		, productContainer
        		, installerFactory
        		, installedProductData
				, installConfigurationPersistence
				, executorServiceManager.getSingleThreadedExecutorService()
				, enabledOptionalFeatures.toArray(new String[enabledOptionalFeatures.size()])
        		);
    }

    /**
     * Receives three different ProductInstaller bindings: the PRE_INSTALLER one, the unnamed
     * ProductInstallerImpl and the POST_INSTALLER one.
     */
    @Provides
    static InstallerFactory provideInstallerFactory(final InstallOptionProvider installOptionProvider,
    												@Named(PRE_INSTALLER) final ProductInstaller preInstaller,
    												final ProductInstaller productInstaller,
                                                	final InstalledProductData installedProductData, @Named(POST_INSTALLER) final ProductInstaller postInstaller,
                                                	final InstalledProductDataFactory installedProductDataFactory, final ProductContainer productContainer,
                                                	final IO io, final AppLogger logger) {
        // Arguments are reordered from the parameters; the three installers go last as pre, main,
        // post.
        return new InstallerFactoryImpl(installOptionProvider, installedProductData, installedProductDataFactory, productContainer, io, logger, preInstaller, productInstaller, postInstaller);
    }

    @Provides
    @Named(PRE_INSTALLER)
    static ProductInstaller providePreInstaller(final CommandContainer commandContainer) {
        // Each request builds a new PreProductInstaller on the injected CommandContainer.
        return new PreProductInstaller(commandContainer);
    }

    @Provides
    @Named(POST_INSTALLER)
    static ProductInstaller providePostInstaller(final CommandContainer commandContainer) {
        // Anonymous installer that runs post-install commands on install and undoes post-uninstall
        // commands on uninstall.
        return new ProductInstaller(){
            // Progress units per command: 1024 * 1024 = 1,048,576.
            private static final long UNIT = 1024 * 1024;

			public void installProducts(
					final String rootDir, final File archiveFile,
					final InstallOption[] options,
					final InstallableProduct[] installableProducts,
					final InstallFlowControlHandler flowControl,
					final ComponentContainer componentContainer,
					final InstallStatusObserver ... statusObservers) throws IOException,
					InterruptedException {
				// Observers hear postInstall once before any command runs, even when the command
				// list is empty.
				for(final InstallStatusObserver statusObserver : statusObservers) {
					statusObserver.postInstall();
				}
				Command[] cmds = commandContainer.getPostInstallCommands(options, installableProducts);
				for(final Command cmd : cmds){
					// Flow control is consulted before each command and once more after the loop.
					flowControl.checkTaskState();
					try {
						cmd.execute(rootDir, archiveFile, flowControl);
						update(statusObservers);
					} catch(final IOException e){
						flowControl.exception(e);
					}
				}
				flowControl.checkTaskState();
			}

			// Each observer receives one UNIT per command that completed.
			private void update(final InstallStatusObserver[] statusObservers) {
				for(final InstallStatusObserver statusObserver : statusObservers) {
					statusObserver.updateUnits(UNIT);
				}
			}

			public long getInstallUnits(final String rootDir,
					final File archiveFile,
					final InstallableProduct[] selectedProducts,
					final InstallableProduct[] productsToUninstall,
					final InstallOption[] options,
					final InstallOption[] uninstallOptions,
					final ProductContainer productContainer,
					final ComponentContainer componentContainer) {
				// Post-install commands times UNIT plus the uninstall units; e.g. 2 install
				// commands and 1 uninstall command give 3 × 1,048,576 = 3,145,728. The command
				// lists are rebuilt here, so the same options and products must be passed as to
				// the install calls for progress to reach this total.
				return commandContainer.getPostInstallCommands(options, selectedProducts).length * UNIT + getUninstallUnits(rootDir, archiveFile, productsToUninstall, uninstallOptions, productContainer, componentContainer);
			}

			public void uninstallProducts(final String rootDir,
					final File archiveFile,
					final InstallOption[] options,
					final InstallableProduct[] installableProducts,
					final InstallFlowControlHandler flowControl,
					final ProductContainer productContainer,
					final ComponentContainer componentContainer,
					final InstallStatusObserver ... statusObservers)
					throws IOException, InterruptedException {
				// Undoes the post-uninstall commands; unlike installProducts, observers get no
				// postInstall call first.
				final Command[] cmds = commandContainer.getPostUninstallCommands(options, installableProducts);
        		for(final Command cmd : cmds){
					flowControl.checkTaskState();
					try {
						cmd.undo(rootDir, archiveFile, flowControl);
						update(statusObservers);
					} catch(final IOException e){
						flowControl.exception(e);
					}
        		}
				flowControl.checkTaskState();
			}

			public long getUninstallUnits(final String rootDir,
					final File archiveFile,
					final InstallableProduct[] installedProductDatas,
					final InstallOption[] installOptions,
					final ProductContainer productContainer, final ComponentContainer componentContainer) {
				// One UNIT per post-uninstall command, matching the updates sent during
				// uninstallProducts.
				return commandContainer.getPostUninstallCommands(installOptions, installedProductDatas).length * UNIT;
			}

			public long getBytesRequired(final String rootDir,
					final File archiveFile,
					final InstallableProduct[] selectedProducts,
					final InstallableProduct[] productsToUninstall,
					final ProductContainer productContainer,
					final ComponentContainer componentContainer) {
				// Post-install steps declare no disk space requirement.
				return 0;
			}
    	};
    }
	
	@Provides
	static IO provideIO(final FilePermissions filePermissions, final SecurityOverride securityOverride) throws JNIException {
		return new FileIO(filePermissions, securityOverride);
	}
	
	@Provides
	static CommandContainer provideCommandContainer(final Platform platform,
													final Properties properties,
													final CommandFactory commandFactory,
													final ServiceFactory serviceFactory,
													final InstallConfiguration installConfiguration,
													final InstallConfigurationPersistence installConfigurationPersistence,
													final IO io) {
		final String arch = platform.getArchString();
		// Properties.getProperty returns null when "root" is absent, and that null is passed on to
		// the container.
		final String root = properties.getProperty("root");
		
		return new CommandContainerImpl(arch, root, commandFactory, serviceFactory, installConfiguration, io, installConfigurationPersistence);
	}
}
