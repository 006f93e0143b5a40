/*
 * Builds Installer objects from the products that the ProductContainer holds for one architecture,
 * keeping those supported under the install configuration and, for installs, a validated FIK.
 * validateFik turns a FIK string into a ValidatedFik through the native decipherFIK, so
 * loadNativeLibrary must load both core libraries first. addArchives reads more archives through
 * the inherited reading methods, then adds only the products that were not there before. Each
 * install path ends with the inherited deselectOlderVersionsOfSelectedProducts; the update and
 * uninstall builders skip it.
 */
package com.mathworks.install;

import com.mathworks.install.input.InstallationInputFileFactory;
import com.mathworks.install.input.XMLInstallationFileParser;
import com.mathworks.install.resources.InstallResourceKeys;
import com.mathworks.instutil.ExecutorServiceManager;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.JNIException;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ExecutionException;

final class InstallerBuilderImpl extends AbstractSoftwareManagerBuilder implements InstallerBuilder {

    /**
     * Loaded in this order by loadNativeLibrary; the first failure stops the loop with a
     * JNIException.
     */
    private static final String[] CORE_NATIVE_LIBS = new String[] {
            "instutil",
            "mwinstall"
    };

    private final String arch;
    private final ProductContainer productContainer;
    private final InstallerFactory installerFactory;
    private final InstalledProductData fileList;
    private final InstallConfiguration installConfiguration;
    /**
     * Size of the product-code array handed to decipherFIK, which gives 250 slots.
     */
    private final static int NR_CODES = 250;

    InstallerBuilderImpl(final String arch,
                         final ProductContainer productContainer,
                         final InstallerFactory installerFactory,
                         final InstalledProductData fileList,
                         final ExecutorServiceManager executorServiceManager,
                         final InstallationInputFileFactory inputFileFactory,
                         final AppLogger logger,
                         final InstallConfiguration installConfiguration,
                         final XMLInstallationFileParser xmlInstallationFileParser) {
        super(executorServiceManager, inputFileFactory, logger, xmlInstallationFileParser);
        this.arch = arch;
        this.productContainer = productContainer;
        this.installerFactory = installerFactory;
        this.fileList = fileList;
        this.installConfiguration = installConfiguration;
    }

    /**
     * Load necessary native libraries from the given path.
     * All necessary native libraries must be loaded before calling other methods of this class.
     *
     * @param path location from where the native libraries must be loaded.
     * @throws com.mathworks.instutil.JNIException upon failure to load the JNI
     */
    public void loadNativeLibrary(final String path) throws JNIException {
        for (final String coreNativeLib : CORE_NATIVE_LIBS) {
            loadNativeLib(path, coreNativeLib);
        }
    }

    private static void loadNativeLib(final String path, final String name)
        throws JNIException{

        // System.mapLibraryName adds the platform's prefix and suffix, for example
        // "libinstutil.so" on Linux or "instutil.dll" on Windows.
        final String libName = System.mapLibraryName(name);

        // System.load needs an absolute path, so the name is resolved against the given folder.
        final String libPath = new File(path, libName).getAbsolutePath();

        try {
            // Catches Throwable because a failed load raises an Error such as
            // UnsatisfiedLinkError, not an Exception; it is wrapped in a JNIException.
            System.load(libPath);
        }
        catch (Throwable t) {
            throw new JNIException(t);
        }
    }

    public Installer buildInstaller(ValidatedFik fik) {
        final Collection<InstallableProduct> products = new ArrayList<InstallableProduct>();

        final InstallableProduct[] allProducts = productContainer.getInstallableProducts(arch);

        for (final InstallableProduct prod : allProducts) {
            // Keeps only the products supported under both the configuration and the FIK, so the
            // FIK limits what the installer offers.
            if (prod.isSupported(installConfiguration,fik)) {
                products.add(prod);
            }
        }

        final Installer installer = installerFactory.createInstaller(arch,products.toArray(new InstallableProduct[products.size()]));
        // Selection clean-up runs only after the installer exists, because it works on the
        // installer's own products.
        deselectOlderVersionsOfSelectedProducts(installer);

        return installer;
    }

    /**
     * Takes every installable product for the architecture with no support filter and no
     * deselection step.
     */
    public Installer buildInstallerForUpdates() {
        final Collection<InstallableProduct> products = new ArrayList<InstallableProduct>();
        Collections.addAll(products, productContainer.getInstallableProducts(arch));
        return installerFactory.createInstaller(arch,products.toArray(new InstallableProduct[products.size()]));
    }

    public ValidatedFik validateFik(String fikString) throws InvalidFikException, WrongReleaseFikException
    {
        FikData fikData = new FikData();
        int[] products = new int[NR_CODES];
        // Short-circuit order matters: a null string never reaches the native call, and the
        // incompatibility check only runs after decipherFIK returns 0 and has filled products and
        // fikData.
        if (
            (fikString != null) &&
            (decipherFIK(fikString, fikData, products) == 0) &&
            (checkIncompatibleProductsOnFIK(products))
        ) {
            // PASSCODE is parsed as an int, so a non-numeric resource throws
            // NumberFormatException. A lower FIK passcode version is rejected; an equal or higher
            // one passes. For example, version 5 against "6" throws, while 6 or 7 against "6"
            // passes.
            if (fikData.getPasscodever() < Integer.parseInt(InstutilResourceKeys.PASSCODE.getString())) {
                throw new WrongReleaseFikException();
            }
            return new ValidatedFikImpl(
                fikString,
                fikData.isDemo(),
                fikData.isNetwork(),
                products,
                fikData.isJitActivation(),
                fikData.isTeu());
        }
        // Reached for a null string, a nonzero decipherFIK result, or an incompatible code
        // combination.
        throw new InvalidFikException();
    }

    /**
     * Returns false only when code 126 appears together with at least one other nonzero code;
     * zeros count as empty slots. For example, {126, 0, 0} and {42, 0} give true, while {126, 42,
     * 0} gives false.
     */
    private boolean checkIncompatibleProductsOnFIK(final int[] fikProducts)
    {
        boolean standardsKeyFound = false;
        boolean isOtherProductsFound = false;
        for(int i: fikProducts)
        {
            // Check if Standard key is present
            if(i == 126)
            {
                standardsKeyFound = true;
                break;
            }
        }

        if(standardsKeyFound)
        {
          // Only runs when 126 was found, so an array without 126 is always accepted.
          for(int i:fikProducts)
          {
                 // Check if other products are present
                 if(i!=126 && i!=0)
                 {
                      isOtherProductsFound = true;
                      break;
                 }
          }
        }



           if(isOtherProductsFound)
           {
               return false;
           }

     return true;
   }

    /**
     * validateFik passes this holder to the native decipherFIK and then reads the passcode version
     * and the four flags from it.
     */
    private static class FikData
    {
        private boolean network;
        private boolean demo;
        private boolean jitActivation;
        private boolean teu;
        private int passcodeVersion;

        public int getPasscodever()
        {
            return passcodeVersion;
        }

        public void setPasscodever(int passcodeVersion)
        {
            this.passcodeVersion = passcodeVersion;
        }

        public boolean isDemo()
        {
            return demo;
        }

        public void setDemo(boolean demo)
        {
            this.demo = demo;
        }

        public boolean isNetwork()
        {
            return network;
        }

        public void setNetwork(boolean network)
        {
            this.network = network;
        }

        public boolean isJitActivation() {
            return jitActivation;
        }

        public void setJitActivation(boolean jitActivation) {
            this.jitActivation = jitActivation;
        }

        public boolean isTeu() {
            return teu;
        }

        public void setTeu(boolean teu) {
            this.teu = teu;
        }
    }

    /**
     * The contains check uses InstallableProduct equality to tell new products from ones the
     * installer already had.
     */
    private void addNewProductsToInstaller(Installer installer, ValidatedFik fik, final InstallableProduct... previouslyAddedProducts) {
        final Collection<InstallableProduct> oldProducts = Arrays.asList(previouslyAddedProducts);
        boolean newProductsFound = false;
        for (final InstallableProduct product : productContainer.getInstallableProducts(arch)) {
            if (!oldProducts.contains(product) && product.isSupported(installConfiguration,fik)) {
                installer.addProduct(product.getProductData());
                newProductsFound =  true;
            }
        }

        // Deselection is repeated only when at least one product was added, so an unchanged
        // installer keeps its current selection.
        if (newProductsFound) {
            deselectOlderVersionsOfSelectedProducts(installer);
        }
    }

    public void addArchives(final File[] archives,Installer installer,ValidatedFik fik) {
        // The snapshot must be taken before reading starts; after reading, the container's
        // products are compared with it to find the new ones.
        final InstallableProduct[] installableProducts = productContainer.getInstallableProducts(arch);

        startReadingArchives(archives);

        //wait till all archives have been read
        try {
            // Blocks until the reading started above is done.
            finishReadingArchives();
        }
        catch (CorruptedArchivesException e) {
            //corrupted archives are ignored here
        }

        // A CorruptedArchivesException is swallowed, so products from archives that did read are
        // still added.
        addNewProductsToInstaller(installer,fik,installableProducts);
    }

    public void resetAndDeselectOlderVersionsOfSelectedProducts(final Installer installer) {
        // Products with product number 0 are deselected and all others are selected, then older
        // versions are dropped from that selection.
        for (final AvailableProduct product : installer.getAvailableProducts()) {
            if (product.getProductNumber() == 0) {
                product.setSelected(false);
            }
            else {
                product.setSelected(true);
            }
        }
        deselectOlderVersionsOfSelectedProducts(installer);
    }

    /**
     * Retrieve a Installer of all supported products for the configured 'arch'.
     */
    public Installer buildInstallerForUninstaller(final File matlabRoot)
            throws InvalidInstallationFolderException {

        final Collection<InstallableProduct> products = new ArrayList<InstallableProduct>();

        for (final InstallableProduct prod : productContainer.getInstallableProducts(arch)) {
            // Uses the configuration-only isSupported overload, since uninstalling needs no FIK.
            if (prod.isSupported(installConfiguration)) {
                products.add(prod);
            }
        }

        final Installer installer = installerFactory
                .createUnInstaller(arch, products.toArray(new InstallableProduct[products.size()]));
        // An uninstaller with no available products is refused with a localized message instead of
        // being returned.
        if (installer.getAvailableProducts().length == 0) {
            throw new InvalidInstallationFolderException(
                    InstallResourceKeys.ERROR_UNINSTALL_NOPRODUCTS_MESSAGE.getString());
        }
        return installer;
    }

    public void loadFileListData(final File installRoot) throws IOException, ExecutionException, XMLParseException, InterruptedException {
        // Delegates to the InstalledProductData given at construction.
        fileList.loadAllData(installRoot);
    }

    /**
     * Returns 0 on success, as validateFik expects. Calling it before loadNativeLibrary has loaded
     * the libraries fails with UnsatisfiedLinkError.
     */
    private static native int decipherFIK(final String fik, final FikData fikData, int[] products);

}
