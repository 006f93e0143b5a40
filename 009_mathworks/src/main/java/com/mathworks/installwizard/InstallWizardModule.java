/*
 * Guice module of bindings shared by the install wizard and the uninstaller. Simple
 * interface-to-class bindings are declared in configure, and the provider methods choose
 * platform-specific objects at injection time from the Platform. The step factory is built in two
 * phases: a platform constructor takes the collaborators it knows, then membersInjector supplies
 * the clients and values only injection provides. Only the step factory and the licence-number
 * provider are singletons; every other provided object is new per injection.
 */
package com.mathworks.installwizard;

import com.google.inject.AbstractModule;
import com.google.inject.MembersInjector;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallerBuilder;
import com.mathworks.install.InstallerRequirements;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.installwizard.command.AbstractCommandStepFactory;
import com.mathworks.installwizard.command.DependencyChecker;
import com.mathworks.installwizard.command.DependencyCheckerImpl;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.command.InstallCommandStepFactoryLinux;
import com.mathworks.installwizard.command.InstallCommandStepFactoryMac;
import com.mathworks.installwizard.command.InstallCommandStepFactoryWindows;
import com.mathworks.installwizard.command.RequirementsUnix;
import com.mathworks.installwizard.command.RequirementsWindows;
import com.mathworks.instutil.Downloader;
import com.mathworks.instutil.DownloaderImpl;
import com.mathworks.instutil.ExecutorServiceManager;
import com.mathworks.instutil.FolderUtils;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.JNIException;
import com.mathworks.instutil.LicenseNumberProvider;
import com.mathworks.instutil.LicenseNumberProviderImpl;
import com.mathworks.instutil.Machine;
import com.mathworks.instutil.MachineInfo;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.ProcessExecutor;
import com.mathworks.instutil.URLConnectionFactoryImpl;
import com.mathworks.instutil.licensefiles.LicenseLocationFactory;
import com.mathworks.instutil.licensefiles.LicenseLocationFactoryImpl;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.instutil.system.HostIdProvider;
import com.mathworks.instutil.system.HostIdProviderImpl;
import com.mathworks.internal.dws.client.DownloadService;
import com.mathworks.internal.mwaws.client.v5.ActivationService;
import com.mathworks.mlwebservices.ActivationKeyScrubber;
import com.mathworks.mlwebservices.loginws.LoginService;
import com.mathworks.net.hyperlink.HyperlinkProvider;
import com.mathworks.webproxy.ProxyConfiguration;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.ExitHandler;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.worker.WorkerFactory;

import java.io.File;
import java.util.Properties;

/**
 * The bindings the install wizard and the uninstaller share: the platform's step factory and
 * requirements, and the machine, licence and download helpers the steps use.
 */
public final class InstallWizardModule extends AbstractModule {
    /**
     * Passed as the activation client command to every platform factory; with no arguments, the
     * launch helper of the step factory logs a message and starts no process, so the activation
     * and deactivation steps launch nothing.
     */
    private static final String[] NO_ACTIVATION_CLIENT = new String[0];

    @Override
    protected void configure() {
        // Each injection of an interface on the left gets a new instance of the class on the
        // right, as none of these bindings is scoped.
        bind(DependencyChecker.class).to(DependencyCheckerImpl.class);
        bind(Machine.class).to(MachineInfo.class);
        bind(LicenseLocationFactory.class).to(LicenseLocationFactoryImpl.class);
    }

    @Provides
    static Downloader provideDownloader(final FolderUtils folderUtils) {
        return new DownloaderImpl(new URLConnectionFactoryImpl(), folderUtils);
    }

    @Provides
    static InstallerRequirements provideInstallerRequirements(final Platform platform) {
        // Only Windows gets its own requirements; Mac and Linux both get the Unix ones.
        return platform.isWindows() ? new RequirementsWindows() : new RequirementsUnix();
    }

    @Provides @Singleton
    static LicenseNumberProvider provideLicenseNumberProvider() {
        // Singleton, so every consumer in the injector shares this one provider.
        return new LicenseNumberProviderImpl("");
    }

    @Provides
    static HostIdProvider provideHostIdProvider(final Platform platform, final SourcePathProvider sourcePathProvider)
            throws JNIException {
        return new HostIdProviderImpl(platform.getNativeLibraryPath(sourcePathProvider.getSourcePath()));
    }

    /**
     * Singleton: the steps of every workflow come from one factory.
     */
    @Provides @Singleton
    static InstallCommandStepFactory provideInstallCommandStepFactory(
            final Platform platform, final InstallerBuilder installerBuilder, final WizardUI wizardUI,
            final ExceptionHandler exceptionHandler, final ExecutorServiceManager executorServiceManager,
            final ExitHandler exitHandler, final LoginService loginService, final ActivationService activationService,
            final DownloadService downloadService, final AppLogger logger, final Machine machine, final IO io,
            final DependencyChecker dependencyChecker, final InstallerRequirements requirements,
            final WorkerFactory workerFactory, final InstallConfiguration configuration,
            final ActivationKeyScrubber keyScrubber, final HyperlinkProvider hyperlinkProvider,
            final Downloader downloader, final ProxyConfiguration proxyConfiguration,
            final ProcessExecutor processExecutor, final UsageDataCollector usageDataCollector,
            final Properties properties, final MembersInjector<AbstractCommandStepFactory> membersInjector) {
        // The same architecture string goes to whichever platform factory is built below.
        final String arch = platform.getArchString();
        // The JVM that runs the wizard is reused to launch the activation client; with java.home
        // "/opt/jre" the path is "/opt/jre/bin/java".
        final String jvmPath = new File(new File(System.getProperty("java.home"), "bin"), "java").getPath();
        final AbstractCommandStepFactory factory;
        // Windows is checked first, then Mac, and any other platform gets the Linux factory; each
        // factory gets the multi-threaded executor from the manager.
        if (platform.isWindows()) {
            // The Windows factory takes the process executor, usage-data collector and properties
            // but no key scrubber; the Mac and Linux factories take the key scrubber instead.
            factory = new InstallCommandStepFactoryWindows(installerBuilder, wizardUI, exceptionHandler,
                    executorServiceManager.getMultiThreadedExecutorService(), exitHandler, loginService,
                    activationService, downloadService, arch, NO_ACTIVATION_CLIENT, jvmPath, logger, machine, io,
                    dependencyChecker, requirements, workerFactory, configuration, hyperlinkProvider, downloader,
                    proxyConfiguration, processExecutor, usageDataCollector, properties);
        } else if (platform.isMac()) {
            factory = new InstallCommandStepFactoryMac(installerBuilder, wizardUI, exceptionHandler,
                    executorServiceManager.getMultiThreadedExecutorService(), exitHandler, loginService,
                    activationService, downloadService, arch, NO_ACTIVATION_CLIENT, jvmPath, logger, machine, io,
                    dependencyChecker, requirements, workerFactory, configuration, keyScrubber, hyperlinkProvider,
                    downloader, proxyConfiguration);
        } else {
            factory = new InstallCommandStepFactoryLinux(installerBuilder, wizardUI, exceptionHandler,
                    executorServiceManager.getMultiThreadedExecutorService(), exitHandler, loginService,
                    activationService, downloadService, arch, NO_ACTIVATION_CLIENT, jvmPath, logger, machine, io,
                    dependencyChecker, requirements, workerFactory, configuration, keyScrubber, hyperlinkProvider,
                    downloader, proxyConfiguration);
        }
        // Runs the factory's @Inject method, which sets the web-service clients, source path
        // provider, client string, process executor and usage-data collector; steps that read
        // these would fail on null fields if this call were skipped.
        membersInjector.injectMembers(factory);
        return factory;
    }
}
