package com.mathworks.install.command;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.mathworks.instutil.ExecutorServiceManager;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Machine;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.ProcessExecutor;
import com.mathworks.instutil.ProcessExecutorImpl;
import com.mathworks.instutil.Registry;
import com.mathworks.instutil.RegistryImpl;
import com.mathworks.instutil.logging.AppLogger;

import java.util.Properties;

/**
 * Module to provide command classes.
 */
public final class CommandModule extends AbstractModule {

    /**
     * The default for the bat option, so a missing property reads as false.
     */
    private static final String FALSE = "false";

    @Override
    protected void configure() {
        // These bindings serve injection elsewhere. The factories below are built by hand, so
        // their @Inject constructors are not used on this path.
        bind(ProcessExecutor.class).to(ProcessExecutorImpl.class);
        bind(Registry.class).to(RegistryImpl.class);
        // One DotNetFramework per injector, shared by every command that checks the framework.
        bind(DotNetFramework.class).to(DotNetFrameworkImpl.class).in(Scopes.SINGLETON);
    }

    /**
     * Provide the correct command factory for the installation
     *
     * @param platform      Platform for which the Command Factory is being created
     * @param processExecutor Process executor
     * @param executorService service to provide executors
     * @param io        Provider of IO implementations
     * @param registry        Provider of Registry implementations
     * @param dotNetFramework Support for .Net framework
     * @param logger          logger
     * @param options         command line options
     * @param theFilePermissionsUtil File permissions utility implementation
     * @param machine machine util
     * @return command factory.
     */
    @Provides
    static CommandFactory provideCommandFactory(
            Platform platform,
            ProcessExecutor processExecutor,
            ExecutorServiceManager executorService,
            IO io,
            Registry registry,
            DotNetFramework dotNetFramework,
            AppLogger logger,
            Properties options,
            FilePermissions theFilePermissionsUtil,
            Machine machine) {

        CommandFactory factory;
        // The bat option is checked first and wins over the platform, even on Windows.
        // Boolean.valueOf is true only for "true" in any letter case, so "yes" or "1" falls
        // through to the platform checks.
        if (Boolean.valueOf(options.getProperty("bat", FALSE))) {
            factory = new CommandFactoryBat(theFilePermissionsUtil,
                                            machine,
                                            io);
        } else if (platform.isWindows()) {
            // Windows is given the manager's multi-threaded executor, which the DLL registerers
            // use.
            factory = new CommandFactoryWindows(processExecutor,
                                                executorService.getMultiThreadedExecutorService(),
                                                io,
                                                registry,
                                                dotNetFramework,
                                                logger,
                                                theFilePermissionsUtil,
                                                machine,
                                                platform);
        } else if (platform.isMac()) {
            factory = new NonWindowsCommandFactoryMac(theFilePermissionsUtil,
                                                      machine,
                                                      io);
        } else {
            // Any platform that is neither Windows nor Mac gets the Linux factory. It is the only
            // one also given the logger.
            factory = new NonWindowsCommandFactoryLinux(theFilePermissionsUtil,
                                                        machine,
                                                        io,
                                                        logger);
        }

        return factory;
    }
}
