/*
 * Starts the wizard. It merges command-line arguments with any read from an arguments file in the
 * working directory and turns them into Properties through a small injector. It then chooses
 * silent or interactive mode and builds the main injector from the default modules, overridden by
 * the caller's modules. The logger comes first from its own injector and is then bound as one
 * instance into every later injector. Messages stored before logging is set up are dumped in
 * initLogger. Steps are scheduled on the Swing event thread, and the returned ExitHandler lets the
 * caller wait for the outcome.
 */
package com.mathworks.wizard;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.util.Modules;
import com.mathworks.instutil.InstUtilExceptionHandler;
import com.mathworks.instutil.InstUtilResourceBundle;
import com.mathworks.instutil.SecurityOverride;
import com.mathworks.instutil.args.ArgumentsUtility;
import com.mathworks.instutil.args.ArgumentsUtilityFactory;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.webproxy.ProxyAuthenticationUI;
import com.mathworks.webproxy.ProxyAuthenticator;
import com.mathworks.webproxy.ProxyConfiguration;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.UIModule;
import com.mathworks.wizard.ui.components.ComponentsModule;
import com.mathworks.wizard.ui.help.HelpModule;
import com.mathworks.wizard.ui.laf.LookAndFeelModule;
import com.mathworks.wizard.ui.navigation.NavigationModule;
import com.mathworks.wizard.ui.panels.PanelsModule;
import com.mathworks.wizard.ui.silent.SilentModule;

import java.awt.GraphicsEnvironment;
import java.awt.SplashScreen;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

/**
 * Holds only static methods; the private constructor stops instances from being made.
 */
final class WizardLauncher {

    private WizardLauncher() {
    }

    /**
     * Bindings in the passed modules take precedence over the defaults. The returned handler is
     * the injected ExitHandler, except on a headless interactive run, where a stub handler is
     * returned.
     */
    static ExitHandler start(String[] args, final Module... modules) {
        final AppLogger logger = getLogger();

        final Properties properties = getProperties(logger, addDownloadAgentArguments(args, logger));

        // The match ignores case but does not trim, so "SILENT" selects silent mode while "silent
        // " with a trailing space falls through to interactive.
        if (properties.getProperty(PropertyKey.MODE.get(), "interactive").equalsIgnoreCase("silent")) {

            // Ensure the splash screen is closed before switching to headless mode.
            if (!GraphicsEnvironment.isHeadless()) {
                SplashScreen splashScreen = SplashScreen.getSplashScreen();
                if (splashScreen != null) {
                    splashScreen.close();
                }
            }

            // Switch to headless mode because silent mode has no display. Do it before starting
            // silent mode to not give an opportunity for components to be created before applying
            // headless mode.
            System.setProperty("java.awt.headless", "true");

            // The silent path returns here, so the headless check below applies only to
            // interactive runs.
            return startSilentWizard(logger, properties, modules);

        } else {
            if (GraphicsEnvironment.isHeadless()) {
                return printDisplayErrorAndExit();
            }
        }
        // Reached only for interactive mode with a display available.
        return startWizard(logger, properties, modules);
    }

    /**
     * Returns the original arguments followed by any read from the arguments file. If anything
     * fails, it returns the original arguments unchanged.
     */
    private static String[] addDownloadAgentArguments(final String[] args, final AppLogger logger) {

        // Make a collection of the command line arguments.
        final Collection<String> arguments = new ArrayList<String>(Arrays.asList(args));

        // Catching Throwable means even Errors raised while building or reading are swallowed,
        // leaving only the command-line arguments.
        try {
            // Create the ArgumentsUtility that is used by the DA to get additional command line args from a
            // text file. Pass in the logger so the DA's Arguments information is logged by us.
            final InstUtilResourceBundle resourceBundle = new InstUtilResourceBundle() {

                @Override
                public String getString(String key) {
                    // The bundle is looked up again on every getString call rather than cached.
                    return ResourceBundle.getBundle("com.mathworks.instutil.resources.RES_instutil_notranslation")
                            .getString(key);
                }

                @Override
                public void setExceptionHandler(InstUtilExceptionHandler instUtilExceptionHandler) {
                    // Do nothing
                }
            };

            // The java.util.logging logger is handed over so the utility's messages land in the
            // application log.
            final ArgumentsUtility argumentsUtility = ArgumentsUtilityFactory.createArgumentsUtility(
                    logger.getLogger(),
                    resourceBundle
            );

            // The arguments file is looked up in the current working directory.
            final String argumentsPath = new File(System.getProperty("user.dir")).getAbsolutePath();

            if (argumentsPath != null) {
                // Read the argument text file.
                final List<String> fileArguments = argumentsUtility.read(argumentsPath);
                // File arguments are appended after the command-line ones.
                if (fileArguments != null) {
                    // Add the file arguments.
                    arguments.addAll(fileArguments);
                }
            }
        } catch (Throwable t) {
            // The arguments file might not be in the current folder so just do nothing.
        }
        return arguments.toArray(new String[arguments.size()]);
    }

    /**
     * A throwaway injector used only to obtain the logger instance.
     */
    private static AppLogger getLogger() {
        final LoggerModule loggerModule = new LoggerModule();
        final Injector injector = Guice.createInjector(loggerModule);
        return injector.getInstance(AppLogger.class);
    }

    private static ExitHandler startSilentWizard(final AppLogger logger,
                                          final Properties properties,
                                          final Module... modules) {
        // The caller's modules override SilentModule, and that combination then overrides the
        // defaults in startWizard, so precedence is caller, then silent, then defaults.
        return startWizard(logger,
                properties,
                Modules.override(new SilentModule()).with(modules));
    }

    /**
     * The logger is bound into this injector so that argument parsing can log through the same
     * instance.
     */
    private static Properties getProperties(final AppLogger logger, String[] args) {
        final PropertiesModule propertiesModule = new PropertiesModule(args);

        final Injector injector = Guice.createInjector(
                propertiesModule,
                new AbstractModule() {
                    @Override
                    protected void configure() {
                        bind(AppLogger.class).toInstance(logger);
                    }
                }
        );

        return injector.getInstance(Properties.class);
    }

    private static ExitHandler startWizard(final AppLogger logger,
                                   final Properties properties,
                                   final Module... modules) {

        // Logging is configured before the main injector is built, so objects created from it log
        // to the enabled outputs.
        initLogger(logger, properties);

        // The last anonymous module binds the already-built logger and properties instances, so
        // every wizard component sees the same objects.
        final com.google.inject.Module defaultModule = Modules.combine(
                new UIModule(),
                new ComponentsModule(),
                new HelpModule(),
                new LookAndFeelModule(),
                new PanelsModule(),
                new NavigationModule(),
                new WizardModule(),
                new AbstractModule() {
                    @Override
                    protected void configure() {
                        bind(AppLogger.class).toInstance(logger);
                        bind(Properties.class).toInstance(properties);
                    }
                }
        );
        // Any key bound in the caller's modules replaces the default binding for that key.
        final Module combinedModules = Modules.override(defaultModule).with(modules);
        final Injector injector = Guice.createInjector(combinedModules);

        final ExceptionHandler exceptionHandler = injector.getInstance(ExceptionHandler.class);
        // Initialized before anything else is obtained from the injector. It stays in place while
        // the steps run; exit() puts the previous handler back only on the refused path.
        exceptionHandler.initialize();

        final ProxyAuthenticator proxyAuthenticator = injector.getInstance(ProxyAuthenticator.class);
        // Installs the authenticator as the default, paired with the proxy configuration and the
        // UI it uses for prompting.
        proxyAuthenticator.setAsDefault(injector.getInstance(ProxyConfiguration.class), injector.getInstance(ProxyAuthenticationUI.class));

        final WizardFactory factory = injector.getInstance(WizardFactory.class);
        // createWorkflowSteps throws IllegalArgumentException when the workflow adds no steps,
        // which aborts startup before the admin prompt.
        final List<Step> steps = factory.createWorkflowSteps(injector.getInstance(Workflow.class));
        final StepSequencer stepSequencer = factory.createStepSequencer();

        // With the default singleton binding, this is the same ExitHandler instance the step
        // sequencer was built with.
        final ExitHandler exitHandler = injector.getInstance(ExitHandler.class);

        final SecurityOverride securityOverride = injector.getInstance(SecurityOverride.class);

        // Only start the wizard if the security override prompt succeeds; otherwise exit.
        if (securityOverride.adminPrompt()) {
            // invokeLater returns at once, so start returns before any step runs. The steps then
            // run on the event dispatch thread, and the caller waits through the returned handler.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    stepSequencer.startSequence(steps.toArray(new Step[steps.size()]));
                }
            });
        } else {
            // The exit status is recorded first, then the exception handler is torn down.
            exitHandler.exit(ExitStatus.FAILED);
            exceptionHandler.exit();
        }

        return exitHandler;
    }

    /**
     * Prints the message to standard output without building any injector. The returned handler
     * ignores exit calls and waitFor reports FAILED at once.
     */
    private static ExitHandler printDisplayErrorAndExit() {
        System.out.println(WizardResourceKeys.DISPLAY_ERROR.getString());
        return new ExitHandler() {
            @Override
            public void exit(ExitStatus status) {
                // ignored
            }

            @Override
            public ExitStatus waitFor() {
                return ExitStatus.FAILED;
            }
        };
    }

    /**
     * Console and file outputs are enabled, and the level is set, before stored messages are
     * dumped, so those messages reach every enabled output. The input file contents are logged
     * last.
     */
    private static void initLogger(AppLogger logger, Properties properties) {
        enableConsoleLogging(logger, properties);
        enableFileLogging(logger, properties);
        setLogLevel(logger, properties);
        printPreviouslyLoggedMessages(logger);
        printInputFileContentsToLog(logger, properties);
    }

    private static void enableConsoleLogging(AppLogger logger, Properties properties) {
        final String mode = properties.getProperty(PropertyKey.MODE.get(), "interactive");
        // Silent mode always logs to the console. Otherwise the console-log property must be
        // "true", ignoring case.
        final boolean consoleLogging = "silent".equalsIgnoreCase(mode)
                || Boolean.valueOf(properties.getProperty(PropertyKey.CONSOLE_LOG.get(), "false"));
        if (consoleLogging) {
            logger.enableConsoleLogging();
        }
    }

    private static void enableFileLogging(AppLogger logger, Properties properties) {
        final String defaultOutputLog = getDefaultOutputLog();
        // Without the output-file property, the log goes to a file in java.io.tmpdir whose name
        // includes the current user name and ends in .log.
        final String outputFileLocation = PropertyKey.OUTPUT_FILE.getProperty(properties, defaultOutputLog);
        try {
            // A relative location is resolved against the working directory. A failure to open the
            // file only leaves file logging off.
            final String outputFileAbsolutePath = new File(outputFileLocation).getAbsolutePath();
            logger.enableFileLogging(outputFileAbsolutePath);
        } catch (IOException exception) {
            // If we cannot write to the default output log location, or if the user has specified
            // a bad output log location, then do not log to a file.
        }
    }

    private static void printPreviouslyLoggedMessages(AppLogger logger) {
        logger.dumpStoredMessages();
    }

    private static void setLogLevel(AppLogger logger, Properties properties) {
        // Only "true", ignoring case, lowers the level to FINE; any other value leaves the
        // logger's level unchanged.
        if (properties.getProperty(PropertyKey.DEBUG.get(), "false").equalsIgnoreCase("true")) {
            logger.setLevel(Level.FINE);
        }
    }

    private static String getDefaultOutputLog() {
        final String userName = System.getProperty("user.name");
        final String fileName = "mathworks_" + userName + ".log";
        return new File(System.getProperty("java.io.tmpdir"), fileName).getAbsolutePath();
    }

    private static void printInputFileContentsToLog(AppLogger logger, Properties properties) {
        final String inputFileLocation = PropertyKey.INPUT_FILE.getProperty(properties);
        // An empty location means no input file was given, and nothing is logged.
        if (inputFileLocation.length() != 0) {
            try {
                final File file = new File(inputFileLocation).getAbsoluteFile();
                // readFileToString without a charset argument decodes with the platform default
                // charset.
                final String contents = FileUtils.readFileToString(file);
                logger.logMsg("Input file:" + System.getProperty("line.separator") +
                        contents);
            } catch (IOException e) {
                // A read failure is logged with its message and startup continues.
                logger.logMsg("Error reading file " + inputFileLocation);
                logger.logMsg(e.getMessage());
            }
        }
    }
}
