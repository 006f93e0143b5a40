/*
 * Entry point of the install wizard and the Guice modules it is launched with. main starts the
 * launcher with no extra modules and blocks until an exit code is available. getModules supplies
 * four modules, the last of which binds the workflow factory, the downloader-builder factory, the
 * named client string and the resource bundle, and provides the first Workflow from the platform's
 * native-library folder under the source path.
 */
package com.mathworks.installwizard;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.Provides;
import com.google.inject.name.Names;
import com.mathworks.install.DownloaderBuilderFactory;
import com.mathworks.install.DownloaderBuilderFactoryImpl;
import com.mathworks.install.InstallModule;
import com.mathworks.installwizard.model.ModelModule;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.installwizard.workflow.v2.InstallWorkflowFactory;
import com.mathworks.installwizard.workflow.v2.InstallWorkflowFactoryImpl;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.Platform;
import com.mathworks.wizard.AbstractLauncher;
import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.ResourceRetrieverImpl;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.Workflow;

import java.io.File;

/**
 * Starts the install wizard: java com.mathworks.installwizard.InstallerLauncher -root folder [options].
 */
public final class InstallerLauncher extends AbstractLauncher {

    public static void main(String[] args) {
        final InstallerLauncher launcher = new InstallerLauncher();
        // No extra modules are passed here; the wizard's own bindings come from getModules.
        launcher.launchStandalone(args, new Module[0]);
        // Blocks the main thread until the wizard reports how it ended.
        launcher.waitForExitCode();
    }

    @Override
    protected Module[] getModules() {
        // InstallWizardConfiguration makes the install module support only the usage
        // "professional".
        return new Module[] {
            new InstallWizardModule(),
            new ModelModule(),
            new InstallModule(new InstallWizardConfiguration()),
            new InstallWorkflowModule()
        };
    }

    /**
     * The first workflow of the install, and the values only the install binds.
     */
    private static final class InstallWorkflowModule extends AbstractModule {

        @Override
        protected void configure() {
            bind(InstallWorkflowFactory.class).to(InstallWorkflowFactoryImpl.class);
            bind(DownloaderBuilderFactory.class).to(DownloaderBuilderFactoryImpl.class);
            // The named string the step factory receives through injectServices, built from the
            // release resource; the step factory passes it to the web-service calls.
            bind(String.class).annotatedWith(Names.named("clientString"))
                    .toInstance(ResourceKeys.CLIENT_STRING.getString(InstutilResourceKeys.RELEASE.getString()));
            // A single resource bundle base name is looked up for the wizard's texts.
            bind(ResourceRetriever.class).toInstance(new ResourceRetrieverImpl(
                    new String[] {"com.mathworks.installwizard.resources.RES_Installwizard"}));
        }

        /**
         * The native libraries are in the folder the platform names under the installer's root.
         */
        @Provides
        static Workflow provideWorkflow(final InstallWorkflowFactory workflowFactory,
                                        final SourcePathProvider sourcePathProvider, final Platform platform) {
            // Not scoped, so each injection of Workflow builds a new initial workflow.
            return workflowFactory.createInitialWorkflow(
                    new File(platform.getNativeLibraryPath(sourcePathProvider.getSourcePath())));
        }
    }
}
