/*
 * Wires the installer's object graph for Guice. configure binds most interfaces to fixed
 * implementations or shared instances and installs an archive module and InputModule. The
 * @Provides methods build the objects that need hand-made constructor arguments: the
 * InstallerBuilder, InstallerFactory, installed-product data, IO, downloader and URL connection
 * factory. ProductContainer, ComponentContainer, ExecutorServiceManager, XMLParserFactory,
 * InstalledProductData and InstallerBuilder are singletons, so the builder, the factory and the
 * installed-product data all share one product container and one executor manager. The
 * InstallConfiguration given to the constructor is bound as an instance and reaches every provider
 * that takes it.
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
import com.mathworks.install.udc.NoOpUsageDataCollectorImpl;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.instutil.DefaultSecurityOverrideImpl;
import com.mathworks.instutil.ExecutorServiceManager;
import com.mathworks.instutil.ExecutorServiceManagerImpl;
import com.mathworks.instutil.FileIO;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.FilePermissionsUtil;
import com.mathworks.instutil.FolderUtils;
import com.mathworks.instutil.FolderUtilsImpl;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.instutil.SecurityOverride;
import com.mathworks.instutil.URLConnectionFactory;
import com.mathworks.instutil.URLConnectionFactoryImpl;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.instutil.logging.AppLoggerImpl;
import com.mathworks.webproxy.ProxyConfiguration;
import com.mathworks.webproxy.ProxyConfigurationVisitor;

import java.net.Proxy;
import java.net.URL;

/**
 * Guice module used to wire classes related to installation.
 */
public final class MatlabInstallerModule extends AbstractModule {

    private static final String PRE_INSTALLER = "PreInstaller";
    private static final String POST_INSTALLER = "PostInstaller";
    public static final String LOGGING_STATUS_OBSERVER = "loggingStatusObserver";
    public static final String INSTALL_STATUS_OBSERVER = "installStatusObserver";
    /**
     * Names the Long bound in configure to 10 * 1000, that is 10000.
     */
    public static final String UNINSTALL_STATUS_FACTOR = "uninstallStatusFactor";

    /**
     * Bound with toInstance in configure, so every injection of InstallConfiguration gets this
     * object.
     */
    private final InstallConfiguration installConfiguration;

    /**
     * Installed in configure after the local bindings; its bindings join this injector.
     */
    private final Module archiveModule;

    /**
     * Falls back to an InstallConfigurationAdapter when the caller has no configuration of its
     * own.
     */
    public MatlabInstallerModule() {
        this(new InstallConfigurationAdapter());
    }

    /**
     * Always pairs the configuration with a CommonsCompressModule; the private constructor keeps
     * callers from choosing another archive module.
     */
    public MatlabInstallerModule(InstallConfiguration installConfiguration) {
        this(installConfiguration, new CommonsCompressModule());
    }

    private MatlabInstallerModule(InstallConfiguration installConfiguration,
                                 Module archiveModule) {
        this.installConfiguration = installConfiguration;
        this.archiveModule = archiveModule;
    }

    /**
     * Singleton, so the architecture string, product container and file list are fixed at first
     * use for the injector's whole lifetime.
     */
    @Provides @Singleton
    static InstallerBuilder provideInstallerBuilder(final Platform platform,
                                                    final ProductContainer productContainer,
                                                    final InstallerFactory installerFactory,
                                                    final InstalledProductData fileList,
                                                    final ExecutorServiceManager executorServiceManager,
                                                    final InstallConfiguration installConfiguration,
                                                    final InstallationInputFileFactory inputFileFactory,
                                                    final AppLogger logger,
                                                    final XMLInstallationFileParser xmlInstallationFileParser) {
        // Only the architecture string of the Platform is kept, read once when the singleton is
        // built.
        return new InstallerBuilderImpl(platform.getArchString(),
                                        productContainer,
                                        installerFactory,
                                        fileList,
                                        executorServiceManager,
                                        inputFileFactory,
                                        logger,
                                        installConfiguration,
                                        xmlInstallationFileParser);
    }

    /**
     * Unscoped, so each injection builds a new factory. The three ProductInstaller parameters all
     * resolve to the same unqualified binding (ProductInstallerImpl, unscoped), so Guice hands in
     * three separate instances of one class.
     */
    @Provides
    static InstallerFactory provideInstallerFactory(final InstallOptionProvider installOptionProvider,
                                                    final ProductInstaller preInstaller,
                                                    final ProductInstaller productInstaller,
                                                    final InstalledProductData fileList,
                                                    final ProductInstaller postInstaller,
                                                    final InstalledProductDataFactory installedProductDataFactory,
                                                    final ProductContainer productContainer,
                                                    final IO io,
                                                    final AppLogger logger,
                                                    final UsageDataCollector usageDataCollector) {
        // The installers go last, in pre, main, post order, even though the parameter list puts
        // fileList between them.
        return new InstallerFactoryImpl(installOptionProvider, fileList,
                                        installedProductDataFactory,
                                        productContainer,
                                        io,
                                        logger,
                                        usageDataCollector,
                                        preInstaller,
                                        productInstaller,
                                        postInstaller);
    }

    /**
     * Singleton, so the InstalledProductData given to the builder and to every factory is the same
     * object.
     */
    @Singleton
    @Provides
    static InstalledProductData provideInstalledProductData(final ProductContainer productContainer,
                                                            final ComponentContainer componentContainer,
                                                            final XMLParserFactory xmlParserFactory,
                                                            final ExecutorServiceManager executorServiceManager,
                                                            final Platform platform,
                                                            final InstalledProductDataVersion installedProductDataVersion,
                                                            final IO io) {
        // Takes the multi-threaded executor from the singleton ExecutorServiceManager.
        return new InstalledProductDataImpl(productContainer, componentContainer, xmlParserFactory,
                                            executorServiceManager.getMultiThreadedExecutorService(),platform,
                                            installedProductDataVersion, io);
    }

    /**
     * Unscoped: a new factory per injection, which still draws its executor from the shared
     * ExecutorServiceManager.
     */
    @Provides
    static InstalledProductDataFactory provideInstalledProductDataFactory(final XMLParserFactory xmlParserFactory,
                                                                          final ExecutorServiceManager executorServiceManager,
                                                                          final Platform platform,
                                                                          final InstallConfiguration installConfiguration,
                                                                          final IO io) {
        return new InstalledProductDataFactoryImpl(xmlParserFactory,
                                                   executorServiceManager.getMultiThreadedExecutorService(),
                                                   platform, installConfiguration,
                                                   io);
    }

    /**
     * Builds a new FileIO per injection from the FilePermissionsUtil binding and the single
     * DefaultSecurityOverrideImpl bound in configure.
     */
    @Provides
    static IO provideIO(final FilePermissions filePermissions,SecurityOverride override) {
        return new FileIO(filePermissions, override);
    }

    /**
     * Fully qualified names pick the instutil Downloader; a new one is built per injection around
     * the unscoped URL connection factory and the shared FolderUtilsImpl.
     */
    @Provides
    static com.mathworks.instutil.Downloader provideDownloader(URLConnectionFactory urlConnectionFactory,FolderUtils folderUtils) {
        return new com.mathworks.instutil.DownloaderImpl(urlConnectionFactory,folderUtils);
    }

    /**
     * Unscoped: each Downloader gets its own connection factory.
     */
    @Provides
    static URLConnectionFactory provideURLConnectionFactory() {
        return new URLConnectionFactoryImpl();
    }

    /**
     * Bindings with .in(Scopes.SINGLETON) or toInstance share one object per injector; every other
     * linked binding here is unscoped and yields a new object per injection.
     */
    protected void configure() {
        // Instances made here are created when configure runs, once per module object, and are
        // shared by every injection.
        bind(AppLogger.class).toInstance(new AppLoggerImpl());
        bind(Platform.class).toInstance(new PlatformImpl());
        // Singleton because the builder, factory and installed-product data must see the same set
        // of products.
        bind(ProductContainer.class).to(ProductContainerImpl.class).in(Scopes.SINGLETON);
        bind(InstallConfiguration.class).toInstance(installConfiguration);
        bind(XMLInstallationFileParser.class).to(XMLInstallationFileParserImpl.class);
        bind(ExecutorServiceManager.class).to(ExecutorServiceManagerImpl.class).in(Scopes.SINGLETON);
        bind(InstallOptionProvider.class).to(InstallOptionProviderImpl.class);
        bind(ProductInstaller.class).to(ProductInstallerImpl.class);
        bind(UsageDataCollector.class).to(NoOpUsageDataCollectorImpl.class).in(Scopes.SINGLETON);
        bind(ComponentContainer.class).to(ComponentContainerImpl.class).in(Scopes.SINGLETON);
        bind(XMLParserFactory.class).to(XMLParserFactoryImpl.class).in(Scopes.SINGLETON);
        bind(InstalledProductDataVersion.class).to(InstalledProductDataVersionImpl.class);
        bind(com.mathworks.instutil.FilePermissions.class).to(FilePermissionsUtil.class);
        bind(SecurityOverride.class).toInstance(new DefaultSecurityOverrideImpl());
        bind(ComponentInstaller.class).to(ComponentInstallerImpl.class);
        bind(ContentOptimizer.class).to(ContentOptimizerImpl.class);
        bind(InstallerDownloadInfoContainer.class).to(InstallerDownloadInfoContainerImpl.class);
        bind(XMLParseStrategy.class).to(XMLParseStrategyForInstall.class);
        // Two InstallStatusObserver bindings are kept apart only by @Named; this module binds no
        // unannotated InstallStatusObserver.
        bind(InstallStatusObserver.class).annotatedWith(Names.named(LOGGING_STATUS_OBSERVER)).to(LoggingInstallStatusObserver.class);
        bind(InstallStatusObserver.class).annotatedWith(Names.named(INSTALL_STATUS_OBSERVER)).to(InstallStatusObserverAdapter.class);
        // Fixed ProxyConfiguration: accept returns false for every visitor and findProxyForURL
        // returns null for every URL.
        bind(ProxyConfiguration.class).toInstance(new ProxyConfiguration() {
            @Override
            public boolean accept(ProxyConfigurationVisitor visitor) {
                return false;
            }

            @Override
            public Proxy findProxyForURL(URL url) {
                return null;
            }
        });
        // Bound as a plain 10000L, injected by the @Named key UNINSTALL_STATUS_FACTOR.
        bind(Long.class).annotatedWith(Names.named(UNINSTALL_STATUS_FACTOR)).toInstance(10 * 1000L);
        bind(com.mathworks.instutil.FolderUtils.class).toInstance(new FolderUtilsImpl());

        // Installing these modules adds their bindings to the same injector, so they supply types
        // this module uses but does not bind itself.
        install(archiveModule);
        install(new InputModule());
    }

}
