/*
 * Guice module that wires the install agent. It binds fixed instances and picks the command step
 * factory according to the "bat" property. It loads the user-app properties once from the install
 * bundle and provides the named post-install command list that InstallAgentInstallConfiguration
 * injects. Because the user-app properties are a singleton, the resource retriever, workflow
 * factory, workflow and post-install commands all see the same loaded bundle.
 */
package com.mathworks.installagent;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.mathworks.install.InstallerBuilder;
import com.mathworks.install.ProductCorrelator;
import com.mathworks.install.ValidatedFik;
import com.mathworks.install.archive.ArchiveInputStreamExtractor;
import com.mathworks.install.command.Command;
import com.mathworks.install_task.ExceptionHandler;
import com.mathworks.installagent.command.InstallAgentCommandStepFactory;
import com.mathworks.installagent.command.InstallAgentCommandStepFactoryBat;
import com.mathworks.installagent.command.InstallAgentCommandStepFactoryImpl;
import com.mathworks.installagent.command.MCRDWSRestClientProxy;
import com.mathworks.installagent.command.UserAppInstallationCommandFactory;
import com.mathworks.installagent.command.UserAppInstallationCommandFactoryImpl;
import com.mathworks.installagent.updates.MCRProductCorrelatorImpl;
import com.mathworks.installagent.workflow.InstallAgentWorkflowFactory;
import com.mathworks.installagent.workflow.InstallAgentWorkflowFactoryImpl;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.Downloader;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.JNIException;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.instutil.Registry;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.instutil.system.HostIdProvider;
import com.mathworks.instutil.system.HostIdProviderImpl;
import com.mathworks.webproxy.ProxyConfiguration;
import com.mathworks.wizard.ImageResourceRetriever;
import com.mathworks.wizard.PropertyKey;
import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.worker.WorkerFactory;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

final class InstallAgentInstallerModule extends AbstractModule {
    /**
     * This is the retriever given at construction; provideResourceRetriever wraps it, while
     * provideWorkflowFactory reads the main image from it directly.
     */
    private final ResourceRetriever resourceRetriever;
    /**
     * This must equal the name on InstallAgentInstallConfiguration's optional setter, or that
     * setter gets no binding and its command list stays empty.
     */
    static final String POST_INSTALL_COMMANDS = "PostInstallCommands";

    InstallAgentInstallerModule(final ResourceRetriever resourceRetriever) {
        this.resourceRetriever = resourceRetriever;
    }

    @Override
    protected void configure() {
        // The client string is formed from the release string and later injected by name into the
        // step factory provider.
        bind(String.class).annotatedWith(Names.named("clientString")).toInstance(ResourceKeys.INSTALLAGENT_CLIENT_STRING.getString(InstutilResourceKeys.RELEASE.getString()));
        bind(ValidatedFik.class).to(ValidatedFikInstallAgent.class);
        // toInstance bindings hand the same single object to every injection point.
        bind(Platform.class).toInstance(new PlatformImpl());
        bind(UserAppInstallationCommandFactory.class).toInstance(new UserAppInstallationCommandFactoryImpl());
        bind(MCRDWSRestClientProxy.class).toInstance(new MCRDWSRestClientProxy());
    }

    /**
     * Scoped as a singleton so every injection shares one wrapper around the constructor-supplied
     * retriever and the loaded user-app properties.
     */
    @Provides @Singleton
    ResourceRetriever provideResourceRetriever(
            final UserAppInstallationProperties userAppInstallationProperties) {
        return new InstallAgentResourceRetrieverImpl(resourceRetriever, userAppInstallationProperties);
    }

    @Provides
    InstallAgentWorkflowFactory provideWorkflowFactory(final InstallModelFactory modelFactory,
                                                       final InstallCommandStepFactory commandStepFactory,
                                                       final InstallAgentCommandStepFactory installAgentCommandStepFactory,
                                                       final Properties properties,
                                                       final Registry registry,
                                                       final ValidatedFik validatedFik,
                                                       final UserAppInstallationProperties userAppInstallationProperties) {
        // The image comes from the raw retriever field, not the wrapped singleton retriever.
        return new InstallAgentWorkflowFactoryImpl(modelFactory, commandStepFactory, installAgentCommandStepFactory, properties, registry, validatedFik, userAppInstallationProperties, resourceRetriever.getImage(ImageResourceRetriever.MAIN_IMAGE));
    }

    @Provides
    Workflow provideWorkflow(
            final InstallAgentWorkflowFactory workflowFactory,
            final SourcePathProvider sourcePathProvider, final Properties properties,
            final File applicationHome,
            final UserAppInstallationProperties userAppInstallationProperties) {
        final String sourcePath = sourcePathProvider.getSourcePath();
        // The wizard model is seeded with whether the user-app bundle is valid.
        return workflowFactory.createInitialWorkflow(new ModelImpl(userAppInstallationProperties.validBundle()), sourcePath, applicationHome);
    }

    @Provides
    static InstallAgentCommandStepFactory provideInstallAgentCommandStepFactory(
            @Named("archString") final String archString,
            @Named("clientString") final String clientString,
            final WizardUI wizardUI,
            final InstallerBuilder installerBuilder,
            final ExceptionHandler exceptionHandler,
            final AppLogger appLogger,
            final IO io,
            final WorkerFactory workerFactory,
            final Downloader downloader,
            final ProxyConfiguration proxyConfiguration,
            final MCRDWSRestClientProxy restClientProxy,
            final Properties properties) {

        // The base factory is always built; bat mode only wraps it.
        InstallAgentCommandStepFactoryImpl installAgentCommandStepFactory = new InstallAgentCommandStepFactoryImpl(archString, wizardUI, installerBuilder, exceptionHandler, appLogger, clientString, io, workerFactory, downloader, proxyConfiguration, restClientProxy);

        // Boolean.valueOf yields true only for "true" in any case; a missing property defaults to
        // "false", and a value such as "yes" also gives false.
        boolean isBatInstallMode = Boolean.valueOf(properties.getProperty("bat", "false"));
        if (isBatInstallMode) {
            return new InstallAgentCommandStepFactoryBat(installAgentCommandStepFactory);
        }

        return installAgentCommandStepFactory;
    }

    @Provides
    @Singleton
    ProductCorrelator provideProductCorrelator(final SourcePathProvider sourcePathProvider, final AppLogger appLogger) {
        return new MCRProductCorrelatorImpl(sourcePathProvider, appLogger);
    }

    @Provides
    static HostIdProvider provideIpConfig(final SourcePathProvider sourcePathProvider, final Platform platform) throws JNIException {
        // The native library path is derived from the source path; a JNIException here surfaces as
        // a provisioning failure.
        return new HostIdProviderImpl(platform.getNativeLibraryPath(sourcePathProvider.getSourcePath()));
    }

    @Provides @Singleton
    UserAppInstallationProperties getUserAppInstallationProperties(final Properties properties) {
        // The install-bundle property must be present, since new File(null) throws
        // NullPointerException.
        final String userAppInstallBundle = properties.getProperty(PropertyKey.INSTALL_BUNDLE.get());
        return UserAppInstallationPropertiesLoader.loadUserAppInstallationProperties(new File(userAppInstallBundle));
    }

    @Provides
    @Named(POST_INSTALL_COMMANDS)
    List<Command> providePostInstallCommands(
            final SourcePathProvider sourcePathProvider,
            final UserAppInstallationCommandFactory userAppInstallationCommandFactory,
            @Named("NoDecodeStream") final ArchiveInputStreamExtractor archiveStreamExtractor,
            final UserAppInstallationProperties userAppInstallationProperties,
            final Platform platform) throws Exception {

        // Order matters: the deploy command, when present, precedes the uninstaller extraction.
        List<Command> commands = new ArrayList<>();

        // Only a valid bundle is deployed, using the manifest name and the file list the agent
        // reserves for itself.
        if(userAppInstallationProperties.validBundle()){
            commands.add(userAppInstallationCommandFactory.createDeployUserApplicationCommand(userAppInstallationProperties.getBundle(),
                                                                                              userAppInstallationProperties.getUserAppInstallLocationModel(),
                                                                                              archiveStreamExtractor, "ApplicationInstallerManifest.xml",
                                                                                              userAppInstallationProperties.getFilesUsedbyInstallAgent()));
        }

        // On Windows the uninstaller zip is taken from next to the source path, for example a
        // source path of /src resolves to /src/app_uninstaller.zip.
        if(platform.isWindows()) {
            commands.add(userAppInstallationCommandFactory.createExtractAppUninstallerCommand(Paths.get(sourcePathProvider.getSourcePath()).resolve(InstallAgentConstants.APP_UNINSTALLER_ZIP).toFile(),
                                                                                              userAppInstallationProperties.getUserAppInstallLocationModel(),
                                                                                              archiveStreamExtractor));
        }

        // With an invalid bundle off Windows this list is empty, so the install configuration
        // appends no commands from it.
        return commands;
    }

}
