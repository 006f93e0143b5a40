package com.mathworks.installwizard;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.Provides;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.Installer;
import com.mathworks.install.InstallerBuilder;
import com.mathworks.install.Product;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.installwizard.workflow.v2.InstallWorkflowFactory;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.wizard.ExitStatus;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.ModelImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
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
 * Runs the install wizard in silent mode from its launcher on archives made here: the offline key
 * path ends at the key check, and behind it the install workflow from folder selection installs
 * two products.
 */
public class InstallWizardTest {
    private static final String ARCH = new PlatformImpl().getArchString();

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
        writeProductArchive(archives, "alpha", 1001, true);
        writeProductArchive(archives, "beta", 1002, false);
    }

    @Test
    public void offlineKeyIsRefusedAndTheRunFails() throws IOException {
        final int exitCode = run(input("agreeToLicense=yes", "fileInstallationKey=12345-67890-12345-67890"));

        assertEquals(ExitStatus.FAILED.getExitCode(), exitCode);
        assertTrue(logText(), logText().contains(ResourceKeys.FIK_ERROR_INVALID.getString()));
        assertFalse(new File(destination, "bin/alpha.txt").exists());
    }

    @Test
    public void inputFileWithoutLicenseAgreementFailsBeforeTheKey() throws IOException {
        final int exitCode = run(input("fileInstallationKey=12345-67890-12345-67890"));

        assertEquals(ExitStatus.FAILED.getExitCode(), exitCode);
        assertTrue(logText().contains("agreeToLicense=yes"));
        assertFalse(logText().contains(ResourceKeys.FIK_ERROR_INVALID.getString()));
    }

    @Test
    public void installsTwoProductsFromFolderSelectionBehindTheKeyCheck() throws IOException {
        final int exitCode = run(input("agreeToLicense=yes"), new AbstractModule() {
            @Override
            protected void configure() {
            }

            @Provides
            Workflow provideWorkflow(final InstallWorkflowFactory workflowFactory, final InstallModelFactory modelFactory,
                                     final InstallerBuilder builder, final InstallConfiguration configuration,
                                     final Properties properties) throws Exception {
                // The initial workflow's first steps, which this run starts after.
                builder.loadNativeLibrary(new PlatformImpl().getNativeLibraryPath(new File("target").getAbsolutePath()));
                builder.startReadingArchives(new File[] {new File(root, "archives")});
                builder.finishReadingArchives();
                final ValidatedFik fik = new AcceptingFik();
                final Installer installer = builder.buildInstaller(fik, configuration);
                return workflowFactory.createFolderSelectionWorkflow(new ModelImpl<Installer>(installer), properties, fik,
                        modelFactory.createContext(), new ModelImpl<Boolean>(false), new ModelImpl<String>(""));
            }
        });

        assertEquals(logText(), ExitStatus.SUCCESS.getExitCode(), exitCode);
        assertEquals("alpha", new String(Files.readAllBytes(new File(destination, "bin/alpha.txt").toPath()),
                StandardCharsets.UTF_8));
        assertTrue(new File(destination, "bin/beta.txt").isFile());
        assertTrue(new File(destination, "shared/common.txt").isFile());
    }

    private File input(final String... lines) throws IOException {
        final File input = temp.newFile("input.txt");
        final List<String> all = new ArrayList<String>(Arrays.asList(lines));
        all.add("destinationFolder=" + destination.getAbsolutePath());
        Files.write(input.toPath(), all, StandardCharsets.UTF_8);
        return input;
    }

    private int run(final File input, final Module... modules) {
        final InstallerLauncher launcher = new InstallerLauncher();
        // The root holds the native libraries the build makes (bin/<arch>); the archives are apart.
        launcher.launch(new ArrayList<String>(Arrays.asList("-root", new File("target").getAbsolutePath(),
                "-archives", new File(root, "archives").getAbsolutePath(), "-mode", "silent",
                "-inputFile", input.getAbsolutePath(), "-outputFile", log.getAbsolutePath())), modules);
        return launcher.waitForExitCode();
    }

    private String logText() throws IOException {
        return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * A product archive: contents, product and component definitions, and two component payloads
     * (one of its own, one shared with the other product). The base product is the controlling one.
     */
    private static void writeProductArchive(final File folder, final String name, final int number,
                                            final boolean controlling) throws IOException {
        final String platforms = "<platformList><platform>" + ARCH + "</platform></platformList>";
        final String release = "<releaseFamily>" + InstutilResourceKeys.RELEASE.getString() + "</releaseFamily>";
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, name + ".zip")))) {
            put(zip, "mwcontents.xml", "<contents><definitions>productdata.xml</definitions><definitions>" + name
                    + "_components.xml</definitions></contents>");
            put(zip, "productdata.xml", "<productData><productName>" + name + "</productName><productNumber>" + number
                    + "</productNumber><productVersion>1.0</productVersion><isControllingProduct>" + controlling + "</isControllingProduct>"
                    + "<licenseName>" + name + "</licenseName>" + release + platforms + "<requiredProducts/><dependsOn>"
                    + dependsOn(name + "_common.zip", platforms) + dependsOn("shared_common.zip", platforms)
                    + "</dependsOn></productData>");
            put(zip, name + "_components.xml", "<componentData>" + component(name + "_common.zip", platforms, release)
                    + component("shared_common.zip", platforms, release) + "</componentData>");
            put(zip, name + "_common.zip", payload("bin/" + name + ".txt", name));
            put(zip, "shared_common.zip", payload("shared/common.txt", "shared"));
        }
    }

    private static String dependsOn(final String component, final String platforms) {
        return "<component><name>" + component + "</name><version>1.0</version>" + platforms + "</component>";
    }

    private static String component(final String fileName, final String platforms, final String release) {
        return "<component><componentBaseName>" + fileName + "</componentBaseName><componentFileName>" + fileName
                + "</componentFileName>" + platforms + "<componentVersion>1.0</componentVersion><numFiles>1</numFiles>"
                + release + "<type>file</type><uncompressedBytes>10</uncompressedBytes></component>";
    }

    private static String payload(final String file, final String content) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, file, content);
        }
        return new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static void put(final ZipOutputStream zip, final String entry, final String content) throws IOException {
        zip.putNextEntry(new ZipEntry(entry));
        zip.write(content.getBytes(StandardCharsets.ISO_8859_1));
        zip.closeEntry();
    }

    /**
     * A key that lets the test install its own products.
     */
    private static final class AcceptingFik implements ValidatedFik {
        public String get() {
            return "";
        }

        public boolean canActivate() {
            return false;
        }

        public boolean canInstall(final Product product, final long deliveryDate) {
            return product.getProductNumber() > 1000;
        }

        public boolean requiresLicenseFile() {
            return false;
        }

        public boolean isJITEnabledFik() {
            return false;
        }

        public boolean isTEUEnabledFik() {
            return false;
        }
    }
}
