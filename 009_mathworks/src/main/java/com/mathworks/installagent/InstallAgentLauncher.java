package com.mathworks.installagent;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.Provides;
import com.google.inject.name.Names;
import com.google.inject.util.Modules;
import com.mathworks.install.InstallModule;
import com.mathworks.installwizard.InstallWizardModule;
import com.mathworks.installwizard.model.ModelModule;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.wizard.AbstractLauncher;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.ResourceRetrieverImpl;
import com.mathworks.wizard.SourcePathProvider;

import java.io.File;
import java.util.Properties;

/**
 * Starts the install agent: java com.mathworks.installagent.InstallAgentLauncher -root folder
 * -installBundle bundle [options]. The runtime's archives are in the root's archives folder.
 */
public final class InstallAgentLauncher extends AbstractLauncher {

    public static void main(String[] args) {
        final InstallAgentLauncher launcher = new InstallAgentLauncher();
        launcher.launchStandalone(args, new Module[0]);
        launcher.waitForExitCode();
    }

    @Override
    protected Module[] getModules() {
        // The agent's bindings override those it shares with the install wizard (Platform, the
        // host id provider).
        return new Module[] {
            Modules.override(new InstallWizardModule(), new ModelModule(),
                             new InstallModule(new InstallAgentInstallConfiguration()))
                   .with(new InstallAgentInstallerModule(new ResourceRetrieverImpl(
                                 "com.mathworks.installwizard.resources.RES_Installwizard",
                                 "com.mathworks.installagent.resources.RES_InstallAgent")),
                         new InstallAgentStartModule())
        };
    }

    /**
     * The values the agent's module asks for that no other module binds.
     */
    private static final class InstallAgentStartModule extends AbstractModule {

        @Override
        protected void configure() {
            bind(String.class).annotatedWith(Names.named("archString")).toInstance(new PlatformImpl().getArchString());
            bind(com.mathworks.install_task.ExceptionHandler.class).to(ExceptionHandler.class);
        }

        /**
         * The agent's own folder of native libraries, under "tmpdir" when it is set, else under
         * the source path, as the wizard finds its own.
         */
        @Provides
        static File provideApplicationHome(final Properties properties, final SourcePathProvider sourcePathProvider,
                                           final Platform platform) {
            return new File(platform.getNativeLibraryPath(
                    properties.getProperty("tmpdir", sourcePathProvider.getSourcePath())));
        }
    }
}
