/*
 * Builds the Guice object graph for the update installer. configure() binds interfaces to
 * implementations, and the static @Provides methods build the remaining objects from parameters
 * that Guice resolves from the same injector. The InstallConfiguration given to the constructor,
 * or a default adapter, is bound as one instance, so every provider and implementation that asks
 * for it receives the same object. ProductContainer, ComponentContainer, XMLParserFactory,
 * ExecutorServiceManager, InstalledProductData and InstallerBuilder are singletons. Other unscoped
 * bindings yield a fresh object per injection, except those bound to a single instance.
 * configure() ends by installing the archive module and InputModule.
 */
package com.mathworks.install;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.google.inject.Singleton;
import com.google.inject.name.Names;
import com.mathworks.install.archive.zip.commonscompress.CommonsCompressModule;
import com.mathworks.install.input.InputModule;
import com.mathworks.install.input.InstallationInputFileFactory;
import com.mathworks.install.input.XMLInstallationFileParser;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.install.status.InstallStatusObserverAdapter;
import com.mathworks.install.status.LoggingInstallStatusObserver;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.instutil.ExecutorServiceManager;
import com.mathworks.instutil.ExecutorServiceManagerImpl;
import com.mathworks.instutil.FileIO;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.FilePermissionsUtil;
import com.mathworks.instutil.FolderUtils;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.instutil.ProcessExecutor;
import com.mathworks.instutil.ProcessExecutorImpl;
import com.mathworks.instutil.Registry;
import com.mathworks.instutil.RegistryImpl;
import com.mathworks.instutil.SecurityOverride;
import com.mathworks.instutil.URLConnectionFactory;
import com.mathworks.instutil.URLConnectionFactoryImpl;
import com.mathworks.instutil.logging.AppLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UpdateInstallerModule extends AbstractModule {
    public static final String LOGGING_STATUS_OBSERVER = "loggingStatusObserver";
    public static final String INSTALL_STATUS_OBSERVER = "installStatusObserver";
    public static final String UNINSTALL_STATUS_FACTOR = "uninstallStatusFactor";
    /**
     * Only the private constructor sets this, and the public constructors always pass a new
     * CommonsCompressModule.
     */
    private final Module archiveModule;
    private final InstallConfiguration installConfiguration;

    /**
     * With no configuration supplied, a default InstallConfigurationAdapter is used.
     */
    public UpdateInstallerModule() {
        this(new InstallConfigurationAdapter());
    }

    public UpdateInstallerModule(InstallConfiguration configuration) {
        this(configuration, new CommonsCompressModule());
    }
    
    private UpdateInstallerModule(InstallConfiguration installConfiguration, Module archiveModule) {
        this.installConfiguration = installConfiguration;
        this.archiveModule = archiveModule;
    }

    /**
     * Unscoped, so each injection point gets a new DownloaderImpl built from this injector's
     * URLConnectionFactory and FolderUtils.
     */
    @Provides
    static com.mathworks.instutil.Downloader provideDownloader(URLConnectionFactory factory, FolderUtils utils) {
        return new com.mathworks.instutil.DownloaderImpl(factory, utils);
    }

    @Provides
    static URLConnectionFactory provideURLConnectionFactory() {
        return new URLConnectionFactoryImpl();
    }

    /**
     * Uses the multi-threaded executor of the singleton ExecutorServiceManager, so every factory
     * built here shares that manager's executor.
     */
    @Provides
    static InstalledProductDataFactory provideInstalledProductDataFactory(XMLParserFactory factory, ExecutorServiceManager service, Platform platform, InstallConfiguration installConfiguration, IO myIO) {
        return new InstalledProductDataFactoryImpl(factory, service.getMultiThreadedExecutorService(), platform, installConfiguration, myIO);
    }
    
    /**
     * Singleton, so InstallerFactory, InstallerBuilder and any other consumer in this injector
     * share one InstalledProductData.
     */
    @Singleton
    @Provides
    static InstalledProductData provideInstalledProductData(ProductContainer productContainer, ComponentContainer componentContainer, XMLParserFactory factory, ExecutorServiceManager service, Platform platform, InstalledProductDataVersion version, IO myIO) {
        return new InstalledProductDataImpl(productContainer, componentContainer, factory, service.getMultiThreadedExecutorService(), platform, version, myIO);
    }
    
    /**
     * Picks the implementation at injection time from the bound Platform. Only the Windows
     * provider also receives the Registry.
     */
    @Provides
    static DefaultDirectoryProvider provideDefaultDirectoryProvider(Platform platform, Registry registry, InstallConfiguration installConfiguration) {
        return platform.isWindows() ? new DefaultDirectoryProviderWindows(registry, installConfiguration, platform) : new DefaultDirectoryProviderNonWindows(installConfiguration, platform);
    }
    
    /**
     * Singleton, and the builder receives only the architecture string from Platform, not the
     * Platform itself.
     */
    @Provides
    @Singleton
    static InstallerBuilder provideInstallerBuilder(Platform platform, ProductContainer productContainer, InstallerFactory installerFactory, InstalledProductData installedProductData, ExecutorServiceManager executorServiceManager, InstallConfiguration installConfiguration, InstallationInputFileFactory inputFileFactory, AppLogger logger, XMLInstallationFileParser parser) {
        return new InstallerBuilderImpl(platform.getArchString(), productContainer, installerFactory, installedProductData, executorServiceManager, inputFileFactory, logger, installConfiguration, parser);
    }
    
    /**
     * The constructor's argument order differs from this method's parameters, and productInstaller
     * is passed last.
     */
    @Provides
    static InstallerFactory provideInstallerFactory(InstallOptionProvider installOptionProvider, ProductInstaller productInstaller, InstalledProductData installedProductData, InstalledProductDataFactory installedProductDataFactory, ProductContainer productContainer, IO myIO, AppLogger logger, UsageDataCollector usageDataCollector) {
        return new InstallerFactoryImpl(installOptionProvider, installedProductData, installedProductDataFactory, productContainer, myIO, logger, usageDataCollector, productInstaller);
    }

    @Provides
    static IO provideIO(FilePermissions filePermissions, SecurityOverride securityOverride) {
        return new FileIO(filePermissions, securityOverride);
    }

    /**
     * Unscoped, so each injection creates a new single-thread executor, and nothing in this module
     * shuts any of them down.
     */
    @Provides
    static ExecutorService provideExecutorService() {
            return Executors.newSingleThreadExecutor();
    }

    protected void configure() {
        bind(ProcessExecutor.class).to(ProcessExecutorImpl.class);
        bind(Registry.class).to(RegistryImpl.class);
        // One PlatformImpl is created when configure runs, and every injection shares it.
        bind(Platform.class).toInstance(new PlatformImpl());
        bind(ProductContainer.class).to(ProductContainerImpl.class).in(Scopes.SINGLETON);
        bind(ComponentContainer.class).to(ComponentContainerImpl.class).in(Scopes.SINGLETON);
        bind(FilePermissions.class).to(FilePermissionsUtil.class);
        bind(ComponentInstaller.class).to(ComponentInstallerImpl.class);
        bind(XMLParserFactory.class).to(XMLParserFactoryImpl.class).in(Scopes.SINGLETON);
        // The same interface is bound twice, told apart only by name, so an injection point must
        // carry the matching @Named.
        bind(InstallStatusObserver.class).annotatedWith(Names.named(LOGGING_STATUS_OBSERVER)).to(LoggingInstallStatusObserver.class);
        bind(InstallStatusObserver.class).annotatedWith(Names.named(INSTALL_STATUS_OBSERVER)).to(InstallStatusObserverAdapter.class);
        bind(ProductInstaller.class).to(ProductInstallerImpl.class);
        // The fixed value 10000 is injected wherever a Long named UNINSTALL_STATUS_FACTOR is
        // requested.
        bind(Long.class).annotatedWith(Names.named(UNINSTALL_STATUS_FACTOR)).toInstance(10000L);
        // Binds the constructor's configuration, so the @Provides methods above that take an
        // InstallConfiguration receive this same object.
        bind(InstallConfiguration.class).toInstance(installConfiguration);
        bind(InstallConfigurationPersistence.class).to(InstallConfigurationPersistenceImpl.class);
        bind(InstalledProductDataVersion.class).to(InstalledProductDataVersionImpl.class);
        bind(XMLInstallationFileParser.class).to(XMLInstallationFileParserImpl.class);
        bind(ContentOptimizer.class).to(ContentOptimizerImpl.class);
        bind(XMLParseStrategy.class).to(XMLParseStrategyForInstall.class);
        bind(InstallerDownloadInfoContainer.class).to(InstallerDownloadInfoContainerImpl.class);
        bind(InstallOptionProvider.class).to(InstallOptionProviderImpl.class);
        bind(ExecutorServiceManager.class).to(ExecutorServiceManagerImpl.class).in(Scopes.SINGLETON);
        // No-op handler: never retries and ignores all messages
        bind(InstallFlowControlHandler.class).toInstance(new InstallFlowControlHandler() {
            public boolean shouldRetry(String title, String message, Throwable cause) {
                return false;
            }
            public boolean checkTaskState() throws InterruptedException {
                return false;
            }
            public void alert(String message) {}
            public void showInfoMessage(String title, String message) throws InterruptedException {}
            public void exception(Throwable cause) {}
            public void alert(String title, String message) {}
            public void alert(Exception exception) {}
            public void logMsg(String message) {}
            public void exitImmediately(Throwable cause) throws InterruptedException {}
        });

        // Bindings from both modules join this injector, and Guice refuses to create the injector
        // if any of them repeats a binding made above.
        install(archiveModule);
        install(new InputModule());
    }
}
