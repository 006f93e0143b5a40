/*
 * Exercises the install package end to end: each test writes zip product archives into a temporary
 * folder, has a Guice-built InstallerBuilder read them, and drives the Installer it returns. The
 * archives are assembled in code from XML strings and nested component zips, so
 * writeProductArchive fully fixes what the installer sees. The main tests install both products
 * into root, then build an uninstaller by loading the file list left in a folder and remove one or
 * all products. Other tests cover cancellation through the flow-control handler, refusal of a
 * folder without a file list, and reporting of an unreadable archive.
 */
package com.mathworks.install;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.mathworks.installwizard.InstallWizardConfiguration;
import com.mathworks.instutil.DefaultSecurityOverrideImpl;
import com.mathworks.instutil.ExecutorServiceManager;
import com.mathworks.instutil.ExecutorServiceManagerImpl;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.Machine;
import com.mathworks.instutil.MachineInfo;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.instutil.SecurityOverride;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.instutil.logging.AppLoggerImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reads product archives made here, installs two products into a folder and uninstalls one of
 * them again, as the wizard and the uninstaller drive InstallModule.
 */
public class InstallerTest {
    /**
     * The running machine's platform string goes into every archive's platform lists so the
     * archives target the platform the test runs on; refusesFolderWithoutFileList also uses it for
     * a bin subfolder.
     */
    private static final String ARCH = new PlatformImpl().getArchString();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File archives;
    /**
     * root is only named here and never created by the setup; install creates it, and
     * refusesFolderWithoutFileList makes it through mkdirs.
     */
    private File root;

    @Before
    public void makeArchives() throws IOException {
        archives = temp.newFolder("archives");
        root = new File(temp.getRoot(), "root");
        // Both product numbers are above 1000, so AcceptingFik lets them install; each product has
        // its own file, and both also carry shared/common.txt.
        writeProductArchive(archives, "alpha", 1001, "bin/alpha.txt");
        writeProductArchive(archives, "beta", 1002, "bin/beta.txt");
    }

    @Test
    public void installsProductsAndUninstallsOne() throws Exception {
        final Installer installer = buildInstaller(archives);
        final AvailableProduct[] products = installer.getAvailableProducts();
        assertEquals(2, products.length);
        assertEquals("alpha 1.0", products[0].getNameAndVersion());
        assertEquals("beta 1.0", products[1].getNameAndVersion());
        // Each component declares 10 uncompressed bytes, so a positive total shows that the
        // component sizes read from the archives reached the installer.
        assertTrue(installer.getInstallTotalUnits(root) > 0);

        installer.install(root, new Handler());
        assertEquals("alpha", FileUtils.readFileToString(new File(root, "bin/alpha.txt"), StandardCharsets.UTF_8));
        assertTrue(new File(root, "bin/beta.txt").isFile());
        assertTrue(new File(root, "shared/common.txt").isFile());
        assertTrue(new File(root, "uninstall/bootstrap.properties").isFile());
        // alpha_common's file list holds only bin/alpha.txt, written with the platform separator;
        // shared/common.txt belongs to shared_common, not to it.
        assertArrayEquals(new String[] {"bin" + File.separator + "alpha.txt"},
                          installedFileList(root).getNonSharedFiles("alpha_common", root.getAbsolutePath()));
        // Must not throw on a folder that holds a file list; refusesFolderWithoutFileList checks
        // the opposite case.
        installer.checkIfOverwritePossible(root);

        // A fresh injector and builder, so nothing from the install run is reused and the
        // uninstaller learns the products only from the file list in root.
        final InstallerBuilder uninstallerBuilder = createBuilder();
        uninstallerBuilder.loadFileListData(root);
        final Installer uninstaller = uninstallerBuilder.buildInstallerForUninstaller(root);
        for (final AvailableProduct product : uninstaller.getAvailableProducts()) {
            // Only beta is selected, and the selection decides what uninstall removes.
            product.setSelected(product.getName().equals("beta"));
        }
        uninstaller.uninstall(root, new Handler());
        assertFalse(new File(root, "bin/beta.txt").exists());
        assertTrue(new File(root, "bin/alpha.txt").isFile());
        // The shared file stays because alpha, still installed, also depends on shared_common.zip.
        assertTrue(new File(root, "shared/common.txt").isFile());

        final InstallerBuilder afterBuilder = createBuilder();
        afterBuilder.loadFileListData(root);
        // A builder loaded from the folder after the uninstall shows that the file list now
        // records only alpha.
        final AvailableProduct[] remaining = afterBuilder.buildInstallerForUninstaller(root).getAvailableProducts();
        assertEquals(1, remaining.length);
        assertEquals("alpha", remaining[0].getName());
    }

    @Test
    public void uninstallOfACopyLeavesTheOriginal() throws Exception {
        buildInstaller(archives).install(root, new Handler());
        final File copy = new File(temp.getRoot(), "copy");
        FileUtils.copyDirectory(root, copy);
        final InstallerBuilder builder = createBuilder();
        builder.loadFileListData(copy);
        // The uninstaller is built from the copy's file list and told to act on the copy, so
        // removal must touch only that folder and leave root intact.
        final Installer uninstaller = builder.buildInstallerForUninstaller(copy);
        for (final AvailableProduct product : uninstaller.getAvailableProducts()) {
            product.setSelected(true);
        }
        uninstaller.uninstall(copy, new Handler());
        for (final String file : new String[] {"bin/alpha.txt", "bin/beta.txt", "shared/common.txt"}) {
            assertTrue(new File(root, file).isFile());
            assertFalse(new File(copy, file).exists());
        }
    }

    @Test
    public void cancelStopsInstall() throws Exception {
        try {
            // checkTaskState throws at once, so install stops at its first state check instead of
            // running to the end.
            buildInstaller(archives).install(root, new Handler() {
                @Override
                public boolean checkTaskState() throws InterruptedException {
                    throw new InterruptedException();
                }
            });
            // Reached only if install returns normally despite the interrupted state check.
            fail();
        } catch (InterruptedException e) {
            // The missing appdata/products folder shows the install stopped before writing its
            // product data.
            assertFalse(new File(root, "appdata/products").exists());
        }
    }

    @Test(expected = InvalidInstallationFolderException.class)
    public void refusesFolderWithoutFileList() throws Exception {
        // A bin/<arch> folder with no file list beside it; checkIfOverwritePossible must refuse
        // such a folder with InvalidInstallationFolderException.
        new File(root, "bin/" + ARCH).mkdirs();
        buildInstaller(archives).checkIfOverwritePossible(root);
    }

    /**
     * Reads every archive in the folder between startReadingArchives and finishReadingArchives,
     * then builds with AcceptingFik and a default configuration; it is public and static, so other
     * test classes can call it.
     */
    public static Installer buildInstaller(final File archives) throws Exception {
        final InstallerBuilder builder = createBuilder();
        builder.startReadingArchives(new File[] {archives});
        builder.finishReadingArchives();
        return builder.buildInstaller(new AcceptingFik(), new InstallWizardConfiguration());
    }

    @Test
    public void reportsCorruptArchive() throws Exception {
        // A file ending in .zip that holds plain text; the failure comes from
        // finishReadingArchives, not from startReadingArchives, and its message must name the
        // file.
        FileUtils.writeStringToFile(new File(archives, "broken.zip"), "not a zip", StandardCharsets.UTF_8);
        final InstallerBuilder builder = createBuilder();
        builder.startReadingArchives(new File[] {archives});
        try {
            builder.finishReadingArchives();
            fail();
        } catch (CorruptedArchivesException e) {
            assertTrue(e.getMessage().contains("broken.zip"));
        }
    }

    /**
     * Reads back the file list that install wrote under root, through a fresh injector and empty
     * product and component containers.
     */
    private static InstalledProductData installedFileList(final File root) throws Exception {
        return Guice.createInjector(new InstallModule(new InstallWizardConfiguration()), new HostModule())
                .getInstance(InstalledProductDataFactory.class)
                .createInstalledProductData(root, new ProductContainerImpl(), new ComponentContainerImpl(new ComponentSourceContainerImpl()));
    }

    /**
     * Every call makes a new injector, so builders never share state; the native library is loaded
     * from the platform's library path resolved under target.
     */
    public static InstallerBuilder createBuilder() throws Exception {
        final InstallerBuilder builder = Guice.createInjector(new InstallModule(new InstallWizardConfiguration()), new HostModule())
                .getInstance(InstallerBuilder.class);
        builder.loadNativeLibrary(new PlatformImpl().getNativeLibraryPath("target"));
        return builder;
    }

    /**
     * A product archive: contents, product and component definitions, and two component payloads
     * (one of its own, one shared with the other product).
     */
    public static void writeProductArchive(final File archives, final String name, final int number, final String file)
            throws IOException {
        // Defaults to a product that is not a controlling product.
        writeProductArchive(archives, name, number, file, false);
    }

    public static void writeProductArchive(final File archives, final String name, final int number, final String file,
                                           final boolean controlling) throws IOException {
        // The same platform and release snippets are written into both the product and the
        // component XML so the two definitions agree.
        final String platforms = "<platformList><platform>" + ARCH + "</platform></platformList>";
        final String release = "<releaseFamily>" + InstutilResourceKeys.RELEASE.getString() + "</releaseFamily>";
        final ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(archives, name + ".zip")));
        try {
            // The contents entry names the two definition files in this archive: productdata.xml
            // and <name>_components.xml.
            put(zip, "mwcontents.xml", ("<contents><definitions>productdata.xml</definitions>"
                    + "<definitions>" + name + "_components.xml</definitions></contents>").getBytes(StandardCharsets.UTF_8));
            // The product depends on its own <name>_common.zip and on shared_common.zip, each at
            // version 1.0 for ARCH.
            put(zip, "productdata.xml", ("<productData><productName>" + name + "</productName><productNumber>" + number
                    + "</productNumber><productVersion>1.0</productVersion><isControllingProduct>" + controlling + "</isControllingProduct>"
                    + "<licenseName>" + name + "</licenseName>" + release + platforms + "<requiredProducts/><dependsOn>"
                    + dependsOn(name + "_common.zip", platforms) + dependsOn("shared_common.zip", platforms)
                    + "</dependsOn></productData>").getBytes(StandardCharsets.UTF_8));
            // Each component's base and file name equal the name of a payload entry put below,
            // which ties the definition to its payload.
            put(zip, name + "_components.xml", ("<componentData>" + component(name + "_common.zip", platforms, release)
                    + component("shared_common.zip", platforms, release) + "</componentData>").getBytes(StandardCharsets.UTF_8));
            put(zip, name + "_common.zip", payload(file, name));
            // Both archives carry an identical shared_common.zip, so the two products share one
            // component; for example, alpha.zip and beta.zip each hold shared/common.txt with the
            // text "shared".
            put(zip, "shared_common.zip", payload("shared/common.txt", "shared"));
        } finally {
            zip.close();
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

    /**
     * Builds an in-memory zip with one entry; for example, payload("bin/alpha.txt", "alpha") gives
     * a zip whose bin/alpha.txt reads "alpha", which is what the install test reads back.
     */
    private static byte[] payload(final String file, final String content) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final ZipOutputStream zip = new ZipOutputStream(bytes);
        put(zip, file, content.getBytes(StandardCharsets.UTF_8));
        // Closing writes the zip's central directory; taking the bytes before this would yield an
        // incomplete zip.
        zip.close();
        return bytes.toByteArray();
    }

    /**
     * Writes one whole entry, and closeEntry ends it before the next putNextEntry.
     */
    private static void put(final ZipOutputStream zip, final String entry, final byte[] content) throws IOException {
        zip.putNextEntry(new ZipEntry(entry));
        zip.write(content);
        zip.closeEntry();
    }

    /**
     * The host's bindings, as the wizard makes them.
     */
    private static final class HostModule extends AbstractModule {
        @Override
        protected void configure() {
            bind(AppLogger.class).toInstance(new AppLoggerImpl());
            bind(ExecutorServiceManager.class).toInstance(new ExecutorServiceManagerImpl());
            bind(Properties.class).toInstance(new Properties());
            bind(Machine.class).to(MachineInfo.class);
            bind(SecurityOverride.class).to(DefaultSecurityOverrideImpl.class);
        }
    }

    /**
     * A key that lets the test install its own products.
     */
    public static final class AcceptingFik implements ValidatedFik {
        public String get() {
            return "";
        }

        public boolean canActivate() {
            return false;
        }

        /**
         * Allows only product numbers above 1000: the test's products 1001 and 1002 pass, while
         * 1000 would not.
         */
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

    /**
     * Never retries, never reports cancellation, and drops log messages; every alert, exception or
     * immediate exit throws AssertionError, so any error the installer reports through the handler
     * fails the test at once.
     */
    public static class Handler implements InstallFlowControlHandler {
        public boolean shouldRetry(final String title, final String message, final Throwable exception) {
            return false;
        }

        /**
         * Returning false lets the task go on; cancelStopsInstall overrides this method to throw
         * instead.
         */
        public boolean checkTaskState() throws InterruptedException {
            return false;
        }

        public void logMsg(final String message) {
        }

        public void exitImmediately(final Throwable throwable) {
            throw new AssertionError(throwable);
        }

        public void alert(final String message) {
            throw new AssertionError(message);
        }

        public void exception(final Throwable throwable) {
            throw new AssertionError(throwable);
        }

        public void alert(final String title, final String message) {
            throw new AssertionError(message);
        }

        public void alert(final Exception exception) {
            throw new AssertionError(exception);
        }
    }
}
