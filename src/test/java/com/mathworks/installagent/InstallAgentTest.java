/*
 * Runs the install agent end to end in silent mode on archives built in a temporary folder.
 * makeArchives writes two product archives into root/archives before each test. Each test then
 * zips a bundle, and run writes an input file and launches InstallAgentLauncher with root, the
 * target folder, the bundle and a log path, blocking until it gets the exit code. The assertions
 * read the destination's version folder, the application folder named in the bundle manifest, and
 * the log. ARCH ties the archives' platform lists and payload paths to the machine running the
 * tests.
 */
package com.mathworks.installagent;

import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.wizard.ExitStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Runs the install agent in silent mode from its launcher on archives made here: a runtime product
 * (which the agent's key accepts) and another product (which it does not), with a user-application
 * bundle.
 */
public class InstallAgentTest {
    /**
     * Computed once per class, and used both when writing archives and when checking installed
     * paths.
     */
    private static final String ARCH = new PlatformImpl().getArchString();

    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    /**
     * These paths are set fresh before each test. Only root is created here; destination,
     * application and log are left for the agent to make.
     */
    private File root;
    private File destination;
    private File application;
    private File log;

    @Before
    public void makeArchives() throws IOException {
        root = temp.newFolder("agent");
        destination = new File(temp.getRoot(), "runtime");
        application = new File(temp.getRoot(), "hello");
        log = new File(temp.getRoot(), "install.log");
        final File archives = new File(root, "archives");
        assertTrue(archives.mkdir());
        // Product number 35000 matches the runtimeProduct in the first test's bundle manifest.
        writeProductArchive(archives, "runtime_base", 35000);
        // This product's number is one the agent's key is not expected to accept, so it must stay
        // uninstalled.
        writeProductArchive(archives, "other", 1001);
    }

    @Test
    public void installsTheRuntimeAndDeploysTheApplication() throws IOException {
        final File bundle = new File(root, "hello_bundle.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(bundle))) {
            // The manifest gives the application name, version and target location (the
            // application folder), the file meant only for the agent, and the runtime product
            // number.
            put(zip, "ApplicationInstallerManifest.xml", "<applicationInstallerManifest><name>Hello</name>"
                    + "<version>1.0</version><location>" + application.getAbsolutePath() + "</location>"
                    + "<installAgentFile>splash.txt</installAgentFile><runtimeProduct>35000</runtimeProduct>"
                    + "</applicationInstallerManifest>");
            put(zip, "bin/hello.sh", "echo hello");
            // Named as installAgentFile in the manifest, so it must not be copied to the
            // application folder.
            put(zip, "splash.txt", "agent only");
        }

        final int exitCode = run(bundle);

        // The log text is used as the failure message, so a failed run shows what the agent wrote.
        assertEquals(logText(), ExitStatus.SUCCESS.getExitCode(), exitCode);
        // The runtime is installed under a folder named by the version resource key inside
        // destination.
        final File installed = new File(destination, InstallAgentResourceKeys.MCR_VERSION.getString());
        assertTrue(new File(installed, "runtime/" + ARCH + "/runtime_base.txt").isFile());
        // The log must contain the note formatted with the installed folder's absolute path.
        assertTrue(logText().contains(InstallAgentResourceKeys.MCR_NOTE1_COMMAND.getString(installed.getAbsolutePath())));
        assertEquals("echo hello", new String(Files.readAllBytes(new File(application, "bin/hello.sh").toPath()),
                StandardCharsets.UTF_8));
        assertFalse(new File(application, "splash.txt").exists());
        // Neither the manifest nor the agent-only file is deployed with the application.
        assertFalse(new File(application, "ApplicationInstallerManifest.xml").exists());
    }

    @Test
    public void bundleWithoutManifestInstallsTheRuntimeAlone() throws IOException {
        // This zip has no manifest, so the agent has no application location to deploy to.
        final File bundle = new File(root, "not_a_bundle.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(bundle))) {
            put(zip, "bin/hello.sh", "echo hello");
        }

        assertEquals(ExitStatus.SUCCESS.getExitCode(), run(bundle));
        final File runtime = new File(destination, InstallAgentResourceKeys.MCR_VERSION.getString() + "/runtime/" + ARCH);
        assertTrue(new File(runtime, "runtime_base.txt").isFile());
        // All runtime products are asked for; the agent's key accepts the runtime's product numbers only.
        assertFalse(new File(runtime, "other.txt").exists());
        // The bundle's file must not turn up under the home folder either.
        assertFalse(new File(System.getProperty("user.home"), "bin/hello.sh").exists());
    }

    private int run(final File bundle) throws IOException {
        // Accepts the license and names the destination, one key=value per line, the same for
        // every test.
        final File input = new File(temp.getRoot(), "input.txt");
        Files.write(input.toPath(), Arrays.asList("agreeToLicense=yes",
                "destinationFolder=" + destination.getAbsolutePath()), StandardCharsets.UTF_8);
        final InstallAgentLauncher launcher = new InstallAgentLauncher();
        // The native libraries the build makes are under target (bin/<arch>).
        launcher.launch(new ArrayList<String>(Arrays.asList("-root", root.getAbsolutePath(),
                "-tmpdir", new File("target").getAbsolutePath(), "-installBundle", bundle.getAbsolutePath(),
                "-mode", "silent", "-inputFile", input.getAbsolutePath(), "-outputFile", log.getAbsolutePath())));
        // Blocks until the agent exits and returns its exit code, which the tests compare with
        // ExitStatus codes.
        return launcher.waitForExitCode();
    }

    /**
     * Reads the whole log as UTF-8; it is only there once the agent has run.
     */
    private String logText() throws IOException {
        return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * A product archive of the runtime's usage with one component holding one file.
     */
    private static void writeProductArchive(final File folder, final String name, final int number) throws IOException {
        // The same platform list goes into both the product data and its component, so both match
        // the current platform.
        final String platforms = "<platformList><platform>" + ARCH + "</platform></platformList>";
        // The release family comes from the installer's own resource key, so the archive matches
        // the running release.
        final String release = "<releaseFamily>" + InstutilResourceKeys.RELEASE.getString() + "</releaseFamily>";
        final String component = name + "_common.zip";
        // Archive layout: mwcontents.xml names the two definition files, which are followed by the
        // component zip itself.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, name + ".zip")))) {
            put(zip, "mwcontents.xml", "<contents><definitions>productdata.xml</definitions><definitions>" + name
                    + "_components.xml</definitions></contents>");
            // The product has usage mcr, is not a controlling product, has no required products,
            // and depends on its single component.
            put(zip, "productdata.xml", "<productData><productName>" + name + "</productName><productNumber>" + number
                    + "</productNumber><productVersion>1.0</productVersion><isControllingProduct>false"
                    + "</isControllingProduct><licenseName>" + name + "</licenseName>" + release + platforms
                    + "<installerUsage><usage>mcr</usage></installerUsage><requiredProducts/><dependsOn><component><name>"
                    + component + "</name><version>1.0</version>" + platforms + "</component></dependsOn></productData>");
            put(zip, name + "_components.xml", "<componentData><component><componentBaseName>" + component
                    + "</componentBaseName><componentFileName>" + component + "</componentFileName>" + platforms
                    + "<componentVersion>1.0</componentVersion><numFiles>1</numFiles>" + release
                    + "<type>file</type><uncompressedBytes>10</uncompressedBytes></component></componentData>");
            // The component's payload is a zip nested inside the archive, holding
            // runtime/<arch>/<name>.txt with the product name as its text.
            final ByteArrayOutputStream payload = new ByteArrayOutputStream();
            // The inner stream must be closed before toByteArray, because closing writes the zip's
            // central directory.
            try (ZipOutputStream inner = new ZipOutputStream(payload)) {
                put(inner, "runtime/" + ARCH + "/" + name + ".txt", name);
            }
            // The entry name equals the componentFileName given in the components file.
            zip.putNextEntry(new ZipEntry(component));
            zip.write(payload.toByteArray());
            zip.closeEntry();
        }
    }

    /**
     * Writes one entry holding the UTF-8 bytes of content and closes it, so the next entry can
     * begin.
     */
    private static void put(final ZipOutputStream zip, final String entry, final String content) throws IOException {
        zip.putNextEntry(new ZipEntry(entry));
        zip.write(content.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
