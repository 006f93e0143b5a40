/*
 * Runs the wizard through an AbstractLauncher subclass whose one Guice module binds
 * FilePermissions and provides the workflow, and captures the Properties, WizardUI and
 * PanelStepBuilder the wizard is given. One test checks that arguments and an input file become
 * properties, that silent mode uses the silent builder and UI and writes its log, and that the run
 * ends with SUCCESS. Another checks that an exception from a step ends with FAILED. The headless
 * property and the default uncaught exception handler are saved when each test instance is created
 * and restored after each test.
 */
package com.mathworks.wizard;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.Provides;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.FilePermissionsUtil;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the wizard in silent mode (no display needed) through AbstractLauncher, with one module
 * that supplies the workflow, as an installer's launcher does.
 */
public class WizardLauncherTest {

    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    /**
     * Hold what the module's provider and the workflow saw, for the asserts after run returns.
     */
    private final AtomicReference<Properties> seenProperties = new AtomicReference<>();
    private final AtomicReference<PanelStepBuilder> seenBuilder = new AtomicReference<>();
    private final AtomicReference<WizardUI> seenUI = new AtomicReference<>();
    /**
     * Read when the test instance is created, before the launch changes it; null means the
     * property was unset.
     */
    private final String headless = System.getProperty("java.awt.headless");
    private final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Silent mode switches the JVM to headless and the wizard keeps its exception handler; later
     * tests in this JVM get the display and handler they had.
     */
    @After
    public void restoreJvmSettings() {
        // Restores the handler saved at construction, replacing the one the wizard installed.
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
        // An originally unset property is cleared; setting it to null instead would throw.
        if (headless == null) {
            System.clearProperty("java.awt.headless");
        } else {
            System.setProperty("java.awt.headless", headless);
        }
    }

    private final class TestLauncher extends AbstractLauncher {
        private final Workflow workflow;

        TestLauncher(final Workflow workflow) {
            this.workflow = workflow;
        }

        @Override
        protected Module[] getModules() {
            return new Module[]{new AbstractModule() {
                @Override
                protected void configure() {
                    // Bound by the installer's InstallModule, which these tests leave out.
                    bind(FilePermissions.class).to(FilePermissionsUtil.class);
                }

                // Guice fills in the Properties and WizardUI from the launcher's other bindings;
                // capturing them shows what the launch produced.
                @Provides
                Workflow provideWorkflow(final Properties properties, final WizardUI ui) {
                    seenProperties.set(properties);
                    seenUI.set(ui);
                    return workflow;
                }
            }};
        }
    }

    /**
     * Launches with the given arguments and blocks until the wizard reports its exit code.
     */
    private int run(final Workflow workflow, final String... args) {
        final TestLauncher launcher = new TestLauncher(workflow);
        launcher.launch(Arrays.asList(args));
        return launcher.waitForExitCode();
    }

    private Workflow confirmationOnly() {
        return new Workflow() {
            @Override
            public void construct(final Wizard wizard, final PanelStepBuilder builder) {
                seenBuilder.set(builder);
                // A single confirmation step, built by whichever step builder the mode selected.
                wizard.addStep(builder.buildConfirmationStep("products"));
            }

            @Override
            public boolean hasBranch() {
                return false;
            }

            @Override
            public Workflow getBranch() {
                return null;
            }
        };
    }

    @Test
    public void argumentsAndInputFileBecomePropertiesAndSilentModeRunsToSuccess() throws IOException {
        final File inputFile = temp.newFile("input.txt");
        // A comment line, which adds no property, and a key with a capital first letter.
        Files.write(inputFile.toPath(), Arrays.asList("# answers", "destinationFolder=/opt/app", "AgreeToLicense=yes"),
                StandardCharsets.UTF_8);

        // "-MODE" in upper case still sets the mode; -debug takes no value; -if names the input
        // file and -root sets the root folder.
        final int exitCode = run(confirmationOnly(), "-MODE", "silent", "-if", inputFile.getPath(), "-debug",
                "-outputFile", new File(temp.getRoot(), "log.txt").getPath(), "-root", "/media/dvd");

        assertEquals(ExitStatus.SUCCESS.getExitCode(), exitCode);
        final Properties properties = seenProperties.get();
        assertEquals("silent", PropertyKey.MODE.getProperty(properties));
        // A flag given without a value is stored as "true".
        assertEquals("true", PropertyKey.DEBUG.getProperty(properties));
        assertEquals("/media/dvd", PropertyKey.ROOTDIR.getProperty(properties));
        assertEquals(inputFile.getPath(), PropertyKey.INPUT_FILE.getProperty(properties));
        assertEquals("/opt/app", properties.getProperty("destinationFolder"));
        // The input file's "AgreeToLicense" is read back under a key with a lower-case first
        // letter.
        assertEquals("yes", properties.getProperty("agreeToLicense"));
        // Checked by class-name suffix, without naming the silent classes in code.
        assertTrue(seenBuilder.get().getClass().getName().endsWith("SilentPanelStepBuilder"));
        assertTrue(seenUI.get().getClass().getName().endsWith("SilentWizardUI"));
        // The log given by -outputFile must have been written to.
        assertTrue(new File(temp.getRoot(), "log.txt").length() > 0);
    }

    /**
     * The timeout turns a wizard that never exits into a failure instead of a hung build.
     */
    @Test(timeout = 30000)
    public void anExceptionThrownByAStepEndsTheWizardWithFailed() {
        final Workflow workflow = new Workflow() {
            @Override
            public void construct(final Wizard wizard, final PanelStepBuilder builder) {
                wizard.addStep(new Step() {
                    @Override
                    public void forwardVisitStep(final StepCallback callback) {
                        // Thrown on the first forward visit of the only step.
                        throw new IllegalStateException("step failed");
                    }

                    @Override
                    public void reverseVisitStep(final StepCallback callback) {
                    }
                });
            }

            @Override
            public boolean hasBranch() {
                return false;
            }

            @Override
            public Workflow getBranch() {
                return null;
            }
        };

        final int exitCode = run(workflow, "-mode", "silent", "-outputFile", new File(temp.getRoot(), "log.txt").getPath());

        // The exception becomes the FAILED exit code rather than escaping from run.
        assertEquals(ExitStatus.FAILED.getExitCode(), exitCode);
    }
}
