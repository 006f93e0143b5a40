/*
 * Runs the install wizard end to end in silent mode on product archives written into a temporary
 * folder before each test. run launches InstallerLauncher with the target folder as root, the
 * archives folder, an input file and a log, plus any extra Guice modules, and blocks for the exit
 * code. With no modules the run reaches the key check. BehindTheKeyCheck supplies a Workflow that
 * starts at folder selection, with an installer built for a test key object. choosingOn wraps the
 * silent panel builder so that one page's models get a user's choice before that page is built.
 */
package com.mathworks.installwizard;

import com.google.inject.AbstractModule;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.Provides;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.Installer;
import com.mathworks.install.InstallerTest;
import com.mathworks.install.InstallerBuilder;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.installwizard.workflow.v2.InstallWorkflowFactory;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.wizard.ExitStatus;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Runs the install wizard in silent mode from its launcher on archives made here: the offline key
 * path ends at the key check, and behind it the install workflow from folder selection installs
 * two products.
 */
public class InstallWizardTest {

    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    private File root;
    private File destination;
    private File log;

    @Before
    public void makeArchives() throws IOException {
        root = temp.newFolder("dvd");
        destination = new File(temp.getRoot(), "installed");
        log = new File(temp.getRoot(), "install.log");
        final File archives = new File(root, "archives");
        assertTrue(archives.mkdir());
        // Two products, numbered 1001 and 1002, each installing one file under bin.
        InstallerTest.writeProductArchive(archives, "alpha", 1001, "bin/alpha.txt", true);
        InstallerTest.writeProductArchive(archives, "beta", 1002, "bin/beta.txt");
    }

    @Test
    public void offlineKeyIsRefusedAndTheRunFails() throws IOException {
        // The key in the input file is expected to be refused: the run fails, the log shows the
        // invalid-key message, and nothing is installed.
        final int exitCode = run(input("agreeToLicense=yes", "fileInstallationKey=12345-67890-12345-67890"));

        assertEquals(ExitStatus.FAILED.getExitCode(), exitCode);
        assertTrue(logText(), logText().contains(ResourceKeys.FIK_ERROR_INVALID.getString()));
        assertFalse(new File(destination, "bin/alpha.txt").exists());
    }

    @Test
    public void inputFileWithoutLicenseAgreementFailsBeforeTheKey() throws IOException {
        // Without agreeToLicense=yes the run is expected to stop before the key check, so the
        // invalid-key message never appears.
        final int exitCode = run(input("fileInstallationKey=12345-67890-12345-67890"));

        assertEquals(ExitStatus.FAILED.getExitCode(), exitCode);
        assertTrue(logText().contains("agreeToLicense=yes"));
        assertFalse(logText().contains(ResourceKeys.FIK_ERROR_INVALID.getString()));
    }

    @Test
    public void installsTwoProductsFromFolderSelectionBehindTheKeyCheck() throws IOException {
        // The input has no key line, because BehindTheKeyCheck builds the installer for an
        // accepting key object.
        final int exitCode = run(input("agreeToLicense=yes"), new BehindTheKeyCheck());

        assertEquals(logText(), ExitStatus.SUCCESS.getExitCode(), exitCode);
        // The installed file must hold the text "alpha".
        assertEquals("alpha", new String(Files.readAllBytes(new File(destination, "bin/alpha.txt").toPath()),
                StandardCharsets.UTF_8));
        assertTrue(new File(destination, "bin/beta.txt").isFile());
        // A shared file must be installed alongside the two products' own files.
        assertTrue(new File(destination, "shared/common.txt").isFile());
    }

    /**
     * With the base product (number 1) selected, the Linux options page offers the symbolic links;
     * ticked with a folder, the install makes the base product's links in that folder.
     */
    @Test
    public void linuxOptionsPageMakesTheBaseProductsLinksInTheChosenFolder() throws IOException {
        // Adds a third archive, the base product numbered 1, which installs bin/matlab.
        InstallerTest.writeProductArchive(new File(root, "archives"), "base", 1, "bin/matlab");
        final File links = new File(temp.getRoot(), "links");
        final ValidatedFik accepting = new InstallerTest.AcceptingFik();
        // The test key object, accepting the base product too.
        final ValidatedFik withBase = (ValidatedFik) Proxy.newProxyInstance(ValidatedFik.class.getClassLoader(),
                new Class<?>[] {ValidatedFik.class},
                (proxy, method, args) -> method.getName().equals("canInstall") ? Boolean.TRUE : method.invoke(accepting, args));
        final int exitCode = run(input("agreeToLicense=yes"), new BehindTheKeyCheck(withBase),
                choosingOn("buildLinuxInstallationOptionsStep", args -> {
                    final InstallOptionModel symbolicLinks = (InstallOptionModel) args[0];
                    symbolicLinks.setSelected(true);
                    symbolicLinks.setContext(links.getAbsolutePath());
                }));

        assertEquals(logText(), ExitStatus.SUCCESS.getExitCode(), exitCode);
        // Each link must point to the matching file under destination. The mex link is expected
        // even though the archive ships only bin/matlab.
        assertEquals(new File(destination, "bin/matlab").toPath(), Files.readSymbolicLink(new File(links, "matlab").toPath()));
        assertEquals(new File(destination, "bin/mex").toPath(), Files.readSymbolicLink(new File(links, "mex").toPath()));
        // Exactly two links are expected, and nothing else in the folder.
        assertEquals(2, links.list().length);
    }

    /**
     * The silent panels, with a user's choice on one page (the models the page is built with) made
     * first: silent panels keep the defaults of the check boxes and fields an input file does not set.
     */
    static Module choosingOn(final String page, final Consumer<Object[]> choice) {
        // The module binds nothing in configure; it contributes only the provider method below.
        return new AbstractModule() {
            @Override
            protected void configure() {
            }

            @Provides
            PanelStepBuilder providePanels(final Injector injector) throws ClassNotFoundException {
                // The silent builder is loaded by name and taken from the injector, so it gets its
                // own dependencies injected.
                final Object silent = injector.getInstance(Class.forName("com.mathworks.wizard.ui.silent.SilentPanelStepBuilder"));
                return (PanelStepBuilder) Proxy.newProxyInstance(PanelStepBuilder.class.getClassLoader(),
                        new Class<?>[] {PanelStepBuilder.class}, (proxy, method, args) -> {
                            // The choice runs before the call is passed on, so the silent panel is
                            // built with the changed models.
                            if (method.getName().equals(page)) {
                                choice.accept(args);
                            }
                            try {
                                return method.invoke(silent, args);
                            } catch (InvocationTargetException e) {
                                // Unwrapping rethrows the builder's own exception instead of the
                                // reflective wrapper.
                                throw e.getCause();
                            }
                        });
            }
        };
    }

    /**
     * The install workflow from folder selection, with the installer the initial workflow's first
     * steps build for a test key object.
     */
    private final class BehindTheKeyCheck extends AbstractModule {
        private final ValidatedFik fik;

        /**
         * Uses the accepting key object from InstallerTest by default.
         */
        BehindTheKeyCheck() {
            this(new InstallerTest.AcceptingFik());
        }

        BehindTheKeyCheck(final ValidatedFik fik) {
            this.fik = fik;
        }

        @Override
        protected void configure() {
        }

        /**
         * Loads the native library from target, reads the archives, builds the installer for the
         * key object, and returns the folder selection workflow around it. The reading steps start
         * and finish before buildInstaller.
         */
        @Provides
        Workflow provideWorkflow(final InstallWorkflowFactory workflowFactory, final InstallModelFactory modelFactory,
                                 final InstallerBuilder builder, final InstallConfiguration configuration,
                                 final Properties properties) throws Exception {
            // The initial workflow's first steps, which this run starts after.
            builder.loadNativeLibrary(new PlatformImpl().getNativeLibraryPath(new File("target").getAbsolutePath()));
            builder.startReadingArchives(new File[] {new File(root, "archives")});
            builder.finishReadingArchives();
            final Installer installer = builder.buildInstaller(fik, configuration);
            // The context comes fresh from the model factory; the last two arguments are a false
            // boolean model and an empty string model.
            return workflowFactory.createFolderSelectionWorkflow(new ModelImpl<Installer>(installer), properties, fik,
                    modelFactory.createContext(), new ModelImpl<Boolean>(false), new ModelImpl<String>(""));
        }
    }

    /**
     * Appends the destination line to the given lines. newFile throws if input.txt already exists,
     * so each test calls this once.
     */
    private File input(final String... lines) throws IOException {
        final File input = temp.newFile("input.txt");
        final List<String> all = new ArrayList<String>(Arrays.asList(lines));
        all.add("destinationFolder=" + destination.getAbsolutePath());
        Files.write(input.toPath(), all, StandardCharsets.UTF_8);
        return input;
    }

    /**
     * The modules are passed to the launcher along with the silent-mode arguments.
     */
    private int run(final File input, final Module... modules) {
        final InstallerLauncher launcher = new InstallerLauncher();
        // The root holds the native libraries the build makes (bin/<arch>); the archives are apart.
        launcher.launch(new ArrayList<String>(Arrays.asList("-root", new File("target").getAbsolutePath(),
                "-archives", new File(root, "archives").getAbsolutePath(), "-mode", "silent",
                "-inputFile", input.getAbsolutePath(), "-outputFile", log.getAbsolutePath())), modules);
        return launcher.waitForExitCode();
    }

    /**
     * Reads the whole log as UTF-8; it exists only once the launcher has run.
     */
    private String logText() throws IOException {
        return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
    }
}
