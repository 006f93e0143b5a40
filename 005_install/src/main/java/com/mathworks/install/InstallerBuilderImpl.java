/*
 * Builds installers from archive metadata. Archives found in the given directories are opened and
 * parsed on a shared executor, and the products they make visible through the product container
 * are filtered by a validated key before the installer factory receives them. startReadingArchives
 * submits one task per archive file, and finishReadingArchives must follow it to wait for those
 * tasks and to report the failures gathered in a shared map. Key validation goes through a native
 * routine, so loadNativeLibrary has to run before validateFik. Both addArchives variants run the
 * start/finish pair themselves and then add products to the installer they are given.
 */
package com.mathworks.install;

import com.mathworks.install.archive.Archive;
import com.mathworks.install.archive.ArchiveReader;
import com.mathworks.install.resources.InstallResourceKeys;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.JNIException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

final class InstallerBuilderImpl implements InstallerBuilder {
    /**
     * Core libraries must load: any failure is rethrown as JNIException, unlike the optional extra
     * libraries.
     */
    private static final String[] CORE_NATIVE_LIBS = { "instutil", "mwinstall" }; //$NON-NLS-1$ //$NON-NLS-2$
    private static final int NR_CODES = 250;
    private static final int ZIPFILE_LIST_SIZE = 100;

    private final ArchiveParser archiveParser;
    private final ArchiveReader archiveReader;

    private final String arch;

    private final Locale locale;

    private final ProductContainer productContainer;

    private final InstallerFactory installerFactory;

    private final InstalledProductData fileList;
    private final String[] additionalNativeLibs;

    /**
     * Worker threads fill this map while archives are read, hence the synchronized wrapper. It is
     * cleared each time finishReadingArchives reports it.
     */
    private final Map<File, Exception> corruptedArchives = Collections.synchronizedMap(new HashMap<File, Exception>());
    /**
     * Maps each submitted read task to its archive so that a failed task can be reported against
     * its file. It is only touched inside synchronized methods.
     */
    private Map<Future<Void>, File> currentlyReadingArchives = new HashMap<Future<Void>, File>();
    /**
     * Set by startReadingArchives and never reset, so the state check in finishReadingArchives
     * only fails if start was never called.
     */
    private boolean readingArchives = false;

    private final ExecutorService executorService;
    private final InstallConfigurationPersistence installConfigurationPersistence;

    InstallerBuilderImpl(ArchiveParser archiveParser, ArchiveReader archiveReader, String arch, Locale locale, ProductContainer productContainer,
            InstallerFactory installerFactory, InstalledProductData fileList, InstallConfigurationPersistence installConfigurationPersistence,
            ExecutorService executorService, String... nativeLibs) {

        this.archiveParser = archiveParser;
        this.archiveReader = archiveReader;
        this.arch = arch;
        this.locale = locale;

        this.productContainer = productContainer;
        this.installerFactory = installerFactory;
        this.fileList = fileList;

        this.installConfigurationPersistence = installConfigurationPersistence;
        this.executorService = executorService;
        // The array is cloned so that later changes to the caller's array don't alter which
        // optional libraries get loaded.
        additionalNativeLibs = nativeLibs.clone();

    }

    @Override
    public void loadNativeLibrary(String libraryDirectory) throws JNIException {
        // Core libraries load first and in order. The first failure ends the method before any
        // optional library is tried.
        for (String libName : CORE_NATIVE_LIBS) {
            loadNativeLib(libraryDirectory, libName);
        }
        for (String libName : additionalNativeLibs) {
            try {
                loadNativeLib(libraryDirectory, libName);
            } catch (Throwable t) {
                // additional libraries are optional; failures are ignored
            }
        }

    }

    private static void loadNativeLib(String directory, String libName) throws JNIException {
        // mapLibraryName adds the platform prefix and suffix, so "instutil" becomes
        // "libinstutil.so" on Linux or "instutil.dll" on Windows.
        String mappedName = System.mapLibraryName(libName);
        String absolutePath = new File(directory, mappedName).getAbsolutePath();
        try {
            System.load(absolutePath);
        } catch (Throwable t) {
            // Any Throwable, including UnsatisfiedLinkError, is wrapped, so callers only deal with
            // JNIException.
            throw new JNIException(t);
        }
    }

    /**
     * Submits one asynchronous read per archive file and does not wait. Parse and I/O failures are
     * caught inside the task and stored in corruptedArchives, while any other exception surfaces
     * later through the Future.
     */
    @Override
    public synchronized void startReadingArchives(File[] files) {
        readingArchives = true;

        for (final File file : getFilesToReadIn(files)) {
            Callable<Void> reader = new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    try {
                        readInArchive(file);
                    } catch (XMLParseException xpe) {
                        corruptedArchives.put(file, xpe);
                    } catch (IOException e) {
                        corruptedArchives.put(file, e);
                    }
                    return null;
                }
            };
            // The future is the key so that finishReadingArchives can map an ExecutionException
            // back to its file.
            currentlyReadingArchives.put(executorService.submit(reader), file);
        }
    }

    /**
     * Blocks on each pending read in turn, then throws once with every failure collected since the
     * last report.
     */
    @Override
    public synchronized void finishReadingArchives() throws CorruptedArchivesException {
        if (!readingArchives) {
            throw new IllegalStateException("startReadingArchives must be called prior to calling finishReadingArchives"); //$NON-NLS-1$
        }

        for (Future<?> task : currentlyReadingArchives.keySet()) {
            try {
                task.get();
            } catch (InterruptedException e) {
                // On interrupt the flag is restored and the method returns early, without clearing
                // pending tasks or reporting failures, so those stay for a later call.
                Thread.currentThread().interrupt();
                return;
            } catch (ExecutionException e) {
                corruptedArchives.put(currentlyReadingArchives.get(task), e);
            }
        }
        currentlyReadingArchives.clear();

        if (!corruptedArchives.isEmpty()) {
            // A copy is thrown and the shared map is cleared, so the exception keeps its contents
            // and the next read starts with no failures.
            Map<File, Exception> corruptedArchivesSnapshot = new HashMap<File, Exception>();
            corruptedArchivesSnapshot.putAll(corruptedArchives);
            corruptedArchives.clear();
            throw new CorruptedArchivesException(corruptedArchivesSnapshot);
        }

    }

    /**
     * Keeps only the products for this architecture and configuration that the key allows. For
     * example, if the container offers three and canInstall accepts two, the installer gets those
     * two.
     */
    @Override
    public Installer buildInstaller(ValidatedFik fik, InstallConfiguration configuration) {
        Collection<InstallableProduct> installableProducts = new ArrayList<InstallableProduct>();
        for (InstallableProduct product : productContainer.getInstallableProducts(arch, configuration)) {
            if (fik.canInstall(product.getProductData())) {
                installableProducts.add(product);
            }
        }
        return installerFactory.createInstaller(arch, installableProducts.toArray(new InstallableProduct[installableProducts.size()]));
    }

    /**
     * The native decipher fills data and fikByte. A null key or a non-zero return means the key is
     * invalid, and a passcode version below the PASSCODE resource value raises
     * WrongReleaseFikException.
     */
    @Override
    public ValidatedFik validateFik(String sFik) throws InvalidFikException, WrongReleaseFikException {
        FikData data = new FikData();
        // Sized by NR_CODES and passed to the native routine as its check data buffer, then kept
        // in the validated key.
        int[] fikByte = new int[NR_CODES];
        if (sFik == null || decipherFIK(sFik, data, fikByte) != 0) {
            throw new InvalidFikException();
        }
        if (data.getPasscodever() < Integer.parseInt(InstutilResourceKeys.PASSCODE.getString())) {
            throw new WrongReleaseFikException();
        }
        return new ValidatedFikImpl(sFik, data.isDemo(), data.isNetwork(), fikByte);
    }

    /**
     * Collects every product with this number across all versions and returns the first one after
     * sorting with ProductComparator, so which one counts as latest follows that comparator's
     * order.
     */
    @Override
    public Product getLatestProduct(int productNumber) throws NoSuchProductException {
        List<Product> products = new ArrayList<Product>();

        for (InstallableProduct installableProduct : productContainer.getInstallableProducts(arch)) {
            Product product = installableProduct.getProductData();
            if (productNumber == product.getProductNumber()) {
                products.add(product);
            }
        }
        if (products.isEmpty()) {
            throw new NoSuchProductException();
        }
        Collections.sort(products, new ProductComparator());
        return products.get(0);
    }

    /**
     * Corrupted archives are swallowed here. Each requested product is then looked up by name and
     * version: found ones are added and all missing ones are reported together.
     */
    @Override
    public void addArchives(File[] directories, Installer installer, Product[] products) throws InvalidProductException {
        startReadingArchives(directories);
        try {
            finishReadingArchives();
        } catch (CorruptedArchivesException e) {
            // corrupted archives are ignored; only missing products are reported
        }

        Collection<Product> invalidProducts = new ArrayList<Product>();
        for (Product p : products) {
            InstallableProduct installableProduct = productContainer.getInstallableProductByNameAndVersion(p.getNameAndVersion());
            if (installableProduct != null) {
                installer.addProduct(installableProduct.getProductData());
            } else {
                invalidProducts.add(p);
            }
        }
        if (!invalidProducts.isEmpty()) {
            throw new InvalidProductException(invalidProducts);
        }
    }

    /**
     * Only products that appear after the archives are read are considered, and contains relies on
     * InstallableProduct equality to tell them apart.
     */
    @Override
    public void addArchives(File[] directories, Installer installer, ValidatedFik fik) {
        // Must be taken before startReadingArchives, otherwise the new products would already be
        // in the baseline and nothing would be added.
        InstallableProduct[] initialInstallableProducts = productContainer.getInstallableProducts(arch);
        startReadingArchives(directories);
        try {
            finishReadingArchives();
        } catch (CorruptedArchivesException e) {
        }

        List<InstallableProduct> initialInstallableProductsList = Arrays.asList(initialInstallableProducts);
        List<InstallableProduct> productsAfterArchivesRead = Arrays.asList(productContainer.getInstallableProducts(arch));
        for (InstallableProduct newlyVisibleProduct : productsAfterArchivesRead) {
            if (!initialInstallableProductsList.contains(newlyVisibleProduct)) {
                if (fik.canInstall(newlyVisibleProduct.getProductData())) {
                    installer.addProduct(newlyVisibleProduct.getProductData());
                }
            }
        }
    }

    /**
     * The stored configuration is loaded first. A load failure, or no installable products for
     * this architecture afterwards, raises the same error message.
     */
    @Override
    public Installer buildInstallerForUninstaller(File productRoot) throws InvalidInstallationFolderException {
        try {
            installConfigurationPersistence.load(productRoot);
        } catch (Exception e) {
            throw new InvalidInstallationFolderException(InstallResourceKeys.ERROR_UNINSTALL_NOPRODUCTS_MESSAGE.getString(), e);
        }

        InstallableProduct[] installableProducts = productContainer.getInstallableProducts(arch);
        if (installableProducts.length == 0) {
            throw new InvalidInstallationFolderException(InstallResourceKeys.ERROR_UNINSTALL_NOPRODUCTS_MESSAGE.getString());
        }

        return installerFactory.createUnInstaller(arch, installableProducts);
    }

    @Override
    public void loadFileListData(File dir) throws IOException, ExecutionException, XMLParseException, InterruptedException {
        fileList.loadAllData(dir);
    }

    /**
     * Opens and parses one archive, closing it in the finally block even when parsing throws.
     */
    private void readInArchive(File file) throws IOException, XMLParseException {
        Archive archive = null;
        try {
            archive = archiveReader.openArchive(file);
            archiveParser.parseArchive(archive);
        } finally {
            if (archive != null) {
                archive.closeQuietly();
            }
        }
    }

    /**
     * Collects only the direct children that the locale-based filter accepts. Non-directories are
     * skipped, a null listing adds nothing, and ZIPFILE_LIST_SIZE is only the initial capacity.
     */
    private Collection<File> getFilesToReadIn(File[] dirs) {
        Collection<File> zips = new ArrayList<File>(ZIPFILE_LIST_SIZE);
        ArchiveFileFilter filter = new ArchiveFileFilter(locale);

        for (File dir : dirs) {
            if (dir.isDirectory()) {
                File[] found = dir.listFiles(filter);
                if (found != null) {
                    zips.addAll(Arrays.asList(found));
                }
            }
        }
        return zips;
    }

    /**
     * Passed to the native decipher, which fills it in, and read by validateFik afterwards.
     */
    private static class FikData {
        private boolean demo;
        private boolean network;
        private int passcodeVersion;

        public int getPasscodever() {
            return passcodeVersion;
        }

        public void setPasscodever(int passcodever) {
            this.passcodeVersion = passcodever;
        }

        public boolean isDemo() {
            return demo;
        }

        public void setDemo(boolean demo) {
            this.demo = demo;
        }

        public boolean isNetwork() {
            return network;
        }

        public void setNetwork(boolean network) {
            this.network = network;
        }
    }

    /**
     * Resolved from a loaded native library, so loadNativeLibrary must have run first. validateFik
     * treats any non-zero result as an invalid key.
     */
    private static native int decipherFIK(String sfik, FikData decodedInfo, int[] chkData);
}
