/*
 * Runs the installer launcher in silent mode through online workflows, with each test handing the
 * launcher a Guice module whose @Provides method picks the workflow to run. Tests point the
 * download service at a temporary folder through the "dws.folder" system property, which
 * clearFolder removes after every test. Answers reach the run through an input file, and results
 * come back through an output log. Each test first checks the exit code from waitForExitCode, then
 * the log text or the files left on disk. The update test also hooks the final panel so that
 * archive deletion is ticked.
 */
package com.mathworks.installwizard;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.mathworks.install.InstallerBuilder;
import com.mathworks.install.InstallerTest;
import com.mathworks.install.Product;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.installwizard.workflow.v2.InstallWorkflowFactory;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.wizard.ExitStatus;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.ui.CheckBoxConfiguration;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.workflow.AbstractBranchingWorkflow;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.Random;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The online paths on the web-service stand-ins, run in silent mode from the launcher.
 */
public class OnlineTest {
    /**
     * JUnit gives each test a fresh root and deletes it afterwards, so input, log and download
     * files never carry over from one test to the next.
     */
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    @After
    public void clearFolder() {
        // The download and update tests set this property to a folder inside the temporary root;
        // clearing it keeps a later test in the same JVM from reading a folder that is already
        // deleted.
        System.clearProperty("dws.folder");
    }

    /**
     * The login panel cannot run silently; the run starts with what it would hand on. The login
     * stand-in gives a token, with which the entitlements are asked for and refused.
     */
    @Test
    public void loginGivesATokenAndTheEntitlementsAreRefused() throws IOException {
        // The credentials go straight into createLoginWorkflow; the test checks only the log,
        // since runFromLogin already demands a FAILED exit.
        final String log = runFromLogin("someone@example.com", "secret");

        // Passing the log as the message makes a failed assertion print the whole run output.
        assertTrue(log, log.contains("Listing the entitlements is refused"));
    }

    /**
     * Returns the output log as UTF-8 text, but only after asserting that the run failed; any
     * other exit code throws before the log is read.
     */
    private String runFromLogin(final String user, final String password) throws IOException {
        final File log = new File(temp.getRoot(), "login.log");
        final InstallerLauncher launcher = new InstallerLauncher();
        // The input file is created empty, so the silent run gets no answers from it; -root points
        // at the build output in target.
        launcher.launch(new ArrayList<String>(Arrays.asList("-root", new File("target").getAbsolutePath(),
                "-mode", "silent", "-inputFile", temp.newFile("input.txt").getAbsolutePath(),
                "-outputFile", log.getAbsolutePath())), new AbstractModule() {
                    // Nothing is bound here; the module contributes only the @Provides workflow
                    // below.
                    @Override
                    protected void configure() {
                    }

                    /**
                     * A silent panel stands before the login, as the login panel does: a refused
                     * step goes back to it and the run ends.
                     */
                    @Provides
                    Workflow provideWorkflow(final InstallWorkflowFactory workflowFactory, final Properties properties) {
                        return new AbstractBranchingWorkflow() {
                            @Override
                            protected void construct(final PanelStepBuilder panelStepBuilder) {
                                // The only step is a download-or-install panel step built around a
                                // model that holds false; the login branch from getBranch follows
                                // it.
                                addStep(panelStepBuilder.buildDownloadInstallPanelStep(new ModelImpl<Boolean>(false)));
                            }

                            @Override
                            public Workflow getBranch() {
                                // user and password are captured from runFromLogin's parameters.
                                return workflowFactory.createLoginWorkflow(user, password, properties);
                            }
                        };
                    }
                });
        // Blocks until the launcher ends; a FAILED exit is required because the refusal ends the
        // run.
        assertEquals(ExitStatus.FAILED.getExitCode(), launcher.waitForExitCode());
        return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Behind the entitlement check, the download-only workflow downloads two products from the
     * download service's folder into the download folder.
     */
    @Test
    public void downloadOnlyDownloadsTwoProducts() throws IOException {
        // This folder serves as the download service's root, with releases in a subfolder named by
        // the RELEASE resource.
        final File service = temp.newFolder("dws");
        final File release = new File(service, InstutilResourceKeys.RELEASE.getString());
        release.mkdir();
        InstallerTest.writeProductArchive(release, "alpha", 1001, "bin/alpha.txt", true);
        InstallerTest.writeProductArchive(release, "beta", 1002, "bin/beta.txt");
        // The service reads its folder from this property; clearFolder removes it after the test.
        System.setProperty("dws.folder", service.getAbsolutePath());
        final File downloads = new File(temp.getRoot(), "downloads");
        final File log = new File(temp.getRoot(), "download.log");
        final File input = temp.newFile("input.txt");
        // The single line destinationFolder=<path> tells the silent run where to download.
        Files.write(input.toPath(), Arrays.asList("destinationFolder=" + downloads.getAbsolutePath()),
                StandardCharsets.UTF_8);

        final InstallerLauncher launcher = new InstallerLauncher();
        launcher.launch(new ArrayList<String>(Arrays.asList("-root", new File("target").getAbsolutePath(),
                "-mode", "silent", "-inputFile", input.getAbsolutePath(), "-outputFile", log.getAbsolutePath())),
                new DownloadOnlyModule());

        // The log text is the assertion message, so a wrong exit code shows why the run failed.
        assertEquals(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8),
                ExitStatus.SUCCESS.getExitCode(), launcher.waitForExitCode());
        // Downloads land in an archives subfolder of the destination; list order is not fixed, so
        // the names are sorted before comparing, and if the folder was never made, list returns
        // null and the sort throws.
        final String[] downloaded = new File(downloads, "archives").list();
        Arrays.sort(downloaded);
        assertArrayEquals(new String[] {"alpha.zip", "beta.zip"}, downloaded);
        // Comparing the bytes proves beta.zip arrived unchanged, not just under the right name.
        assertArrayEquals(Files.readAllBytes(new File(release, "beta.zip").toPath()),
                Files.readAllBytes(new File(downloads, "archives/beta.zip").toPath()));
    }

    /**
     * Download-only starts with the proxy panel's connect-to-services step: through a proxy that
     * refuses connections, the pings fail and the step shows the connection error.
     */
    @Test
    public void aRefusingProxyFailsTheConnectToServicesStep() throws IOException {
        // Binding port 0 gets a free port from the OS; closing the socket at once leaves a port
        // number that nothing listens on.
        final ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("dws.folder", temp.newFolder("dws").getAbsolutePath());
        // These standard Java properties send HTTP connections through localhost on that closed
        // port.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        final File log = new File(temp.getRoot(), "proxy.log");
        final InstallerLauncher launcher = new InstallerLauncher();
        // The finally block clears the proxy properties even when the assertion fails, so later
        // tests in the JVM connect directly.
        try {
            launcher.launch(new ArrayList<String>(Arrays.asList("-root", new File("target").getAbsolutePath(),
                    "-mode", "silent", "-inputFile", temp.newFile("input.txt").getAbsolutePath(),
                    "-outputFile", log.getAbsolutePath())), new DownloadOnlyModule());
            assertEquals(ExitStatus.FAILED.getExitCode(), launcher.waitForExitCode());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        final String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // The log must hold the text of the connection error message resource.
        assertTrue(text, text.contains(ResourceKeys.ERROR_CONNECTION_MESSAGE.getString()));
    }

    /**
     * Behind the entitlement check, the online folder selection finds updates on the download
     * service, downloads them into the installation folder's archives and installs from them; the
     * final panel offers the downloaded archives for deletion, and ticked, they are deleted.
     */
    @Test
    public void updatesOfTheOnlineFolderSelectionAreDownloadedAndInstalled() throws IOException {
        // The release subfolder sits inside dws, the same layout the download-only test uses.
        final File release = new File(temp.newFolder("dws"), InstutilResourceKeys.RELEASE.getString());
        release.mkdir();
        InstallerTest.writeProductArchive(release, "alpha", 1001, "bin/alpha.txt", true);
        // The final panel counts whole megabytes.
        try (FileSystem archive = FileSystems.newFileSystem(new File(release, "alpha.zip").toPath(), (ClassLoader) null)) {
            // 1 << 20 is 1,048,576 bytes; written as padding.bin through the zip file system, this
            // random data does not compress, so alpha.zip grows by about one whole megabyte, and
            // seed 0 keeps the bytes the same on every run.
            final byte[] padding = new byte[1 << 20];
            new Random(0).nextBytes(padding);
            Files.write(archive.getPath("padding.bin"), padding);
        }
        // release.getParent() is the dws folder, the service root.
        System.setProperty("dws.folder", release.getParent());
        final File destination = new File(temp.getRoot(), "installed");
        final File log = new File(temp.getRoot(), "update.log");
        final File input = temp.newFile("input.txt");
        Files.write(input.toPath(), Arrays.asList("destinationFolder=" + destination.getAbsolutePath()),
                StandardCharsets.UTF_8);

        final InstallerLauncher launcher = new InstallerLauncher();
        launcher.launch(new ArrayList<String>(Arrays.asList("-root", new File("target").getAbsolutePath(),
                "-mode", "silent", "-inputFile", input.getAbsolutePath(), "-outputFile", log.getAbsolutePath())),
                new AbstractModule() {
                    @Override
                    protected void configure() {
                    }

                    @Provides
                    Workflow provideWorkflow(final InstallWorkflowFactory workflowFactory, final InstallModelFactory modelFactory,
                                             final InstallerBuilder builder, final Properties properties) throws Exception {
                        // The native library under target is loaded into the builder before the
                        // workflow is made.
                        builder.loadNativeLibrary(new PlatformImpl().getNativeLibraryPath(new File("target").getAbsolutePath()));
                        // Every model except the context is fixed here: a FIK model that accepts,
                        // a false flag, an empty string, an empty entitlement, a token string and
                        // an empty product array.
                        return workflowFactory.createOnlineFolderSelectionWorkflow(properties,
                                new ModelImpl<ValidatedFik>(new InstallerTest.AcceptingFik()),
                                modelFactory.createContext("someone@example.com"), new ModelImpl<Boolean>(false),
                                new ModelImpl<String>(""), new ModelImpl<MWAEntitlement>(new MWAEntitlement()),
                                new ModelImpl<String>("token"), new ModelImpl<Product[]>(new Product[0]));
                    }
                }, InstallWizardTest.choosingOn("buildFinalPanelStep", args -> {
                    // choosingOn hooks buildFinalPanelStep, and args[1] is the delete-archives
                    // checkbox model.
                    @SuppressWarnings("unchecked")
                    final Model<CheckBoxConfiguration> deleteArchives = (Model<CheckBoxConfiguration>) args[1];
                    // Only a box that is visible and unticked gets ticked; any other state is left
                    // as it is.
                    if (deleteArchives.get() == CheckBoxConfiguration.VISIBLE_NOT_SELECTED) {
                        deleteArchives.set(CheckBoxConfiguration.SELECTED);
                    }
                }));

        assertEquals(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8),
                ExitStatus.SUCCESS.getExitCode(), launcher.waitForExitCode());
        // The installed file shows the install ran from the downloaded archives, and the missing
        // archives folder shows they were deleted.
        assertTrue(new File(destination, "bin/alpha.txt").isFile());
        assertFalse(new File(destination, "archives").exists());
    }

    /**
     * Starts the wizard on the download-only path behind the entitlement check, which the licence
     * stand-in refuses: java ... com.mathworks.installwizard.OnlineTest [wizard options].
     */
    public static void main(final String[] args) {
        // launchStandalone takes the raw command-line array, unlike the list the tests pass to
        // launch.
        final InstallerLauncher launcher = new InstallerLauncher();
        launcher.launchStandalone(args, new DownloadOnlyModule());
        // Blocks until the wizard exits; the exit code is discarded.
        launcher.waitForExitCode();
    }

    /**
     * The download-only path as the download-or-install choice starts it once the entitlements are
     * listed; that choice hands on no key.
     */
    static final class DownloadOnlyModule extends AbstractModule {
        @Override
        protected void configure() {
        }

        @Provides
        Workflow provideWorkflow(final InstallWorkflowFactory workflowFactory, final Properties properties) {
            return workflowFactory.createDownloadFolderSelectionWorkflow(null, properties);
        }
    }
}
