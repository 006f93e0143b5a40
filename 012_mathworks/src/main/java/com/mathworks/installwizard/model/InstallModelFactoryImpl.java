/*
 * Builds the wizard's models from a set of properties, so each page starts from the values those
 * properties give. Most methods read one key, fall back to the model's current value or a fixed
 * default, and wrap the result in a ModelImpl. The file system, folder and task methods pass
 * straight through to the three injected factories. Every method reads the same copied properties,
 * and isInteractive decides several defaults, with a missing mode counting as interactive.
 * Products are selected by name in createProductModel and by number in
 * updateProductModelByBaseCodes.
 */
package com.mathworks.installwizard.model;

import com.google.inject.Inject;
import com.mathworks.install.AvailableProduct;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallOption;
import com.mathworks.install.InstallOptionType;
import com.mathworks.install.Installer;
import com.mathworks.install.Downloader;
import com.mathworks.install.Product;
import com.mathworks.install.SoftwareManager;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.InstallWizardPropertyKey;
import com.mathworks.instutil.Arch;
import com.mathworks.instutil.AvailablePlatform;
import com.mathworks.instutil.Platform;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.net.hyperlink.HyperlinkProvider;
import com.mathworks.wizard.NormalizedProperties;
import com.mathworks.wizard.PropertyKey;
import com.mathworks.wizard.model.AccessibleTableFormat;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.ConnectionMode;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.PlatformModel;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.ui.CheckBoxConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Properties;

final class InstallModelFactoryImpl implements InstallModelFactory {
    /**
     * Shared by name keys such as product.Foo_Bar and number keys such as product.12.
     */
    private static final String PRODUCT_PROPERTY_PREFIX = "product.";

    private final Properties properties;
    private final InstallFileSystemFactory fileSystemFactory;
    private final InstallFolderModelFactory folderModelFactory;
    private final InstallTaskFactory taskFactory;
    private final InstallConfiguration installConfiguration;
    private final Platform platform;
    private final HyperlinkProvider hyperlinkProvider;

    @Inject
    InstallModelFactoryImpl(Properties properties,
                            InstallFileSystemFactory fileSystemFactory,
                            InstallFolderModelFactory folderModelFactory,
                            InstallTaskFactory taskFactory,
                            InstallConfiguration installConfiguration,
                            Platform platform,
                            HyperlinkProvider hyperlinkProvider) {
        // The given properties become defaults of a new object; getProperty and propertyNames
        // still see them, and setting a key on this object would not change the caller's.
        this.properties = new Properties(properties);
        this.fileSystemFactory = fileSystemFactory;
        this.folderModelFactory = folderModelFactory;
        this.taskFactory = taskFactory;
        this.installConfiguration = installConfiguration;
        this.platform = platform;
        this.hyperlinkProvider = hyperlinkProvider;
    }
    
    @Override
    public FileSystem createFileSystem(SoftwareManager installer, DefaultedModel<String> folderModel) {
        return fileSystemFactory.createFileSystem(installer, folderModel);
    }
    
    @Override
    public ProductTableFormat<AvailableProduct> createProductTableFormat(ProductModel<AvailableProduct> productModel) {
        return new AvailableProductTableFormat(productModel);
    }

    @Override
    public ProductModel<AvailableProduct> createProductModel(SoftwareManager installer) {
        // Selections start from the model itself; the steps below only deselect, apart from
        // product number 0, which can be set either way.
        final ProductModel<AvailableProduct> productModel = new AvailableProductModel(installer);
        // This collection is walked twice below: once to cross names off, once to set selections.
        final Collection<AvailableProduct> available = productModel.getAvailable();

        boolean deselected_not_in_list = false;

        // Holds the name of every product.* property; each one matched by an available product is
        // removed, so whatever remains names a product this installer does not offer.
        final Properties toProcess = new NormalizedProperties();
        final Enumeration<?> properties_e = properties.propertyNames();
        while (properties_e.hasMoreElements()) {
            final String name = (String) properties_e.nextElement();
            if (name.startsWith(PRODUCT_PROPERTY_PREFIX, 0)) {
                // Only the key matters; the value is never read.
                toProcess.setProperty(name, "");
            }
        }

        // There was a non-empty list of products
        if (!toProcess.isEmpty()) {
            deselected_not_in_list = true;

            for (AvailableProduct product : available) {
                final String propertyName = getPropertyName(product);
                if (toProcess.containsKey(propertyName)) {
                    toProcess.remove(propertyName);
                }
            }
        }

        boolean ignoredInvalidProduct = false;
        // Example: with product.Foo_Bar and product.Qux set and available products "Foo Bar" and
        // "Baz", product.Foo_Bar is removed and product.Qux remains, so every product, number 0
        // included, is deselected.
        if (deselected_not_in_list && !toProcess.isEmpty()) {
            ignoredInvalidProduct = true;
        }

        for (final AvailableProduct product : available) {
            if (ignoredInvalidProduct) {
                // ignore everything because there was at least one invalid product
                product.setSelected(false);
            }
            else if (product.getProductNumber() == 0) {
                // Product number 0 follows the license manager files property,
                // defaulting to its current selection
                product.setSelected(Boolean.valueOf(properties.getProperty(InstallWizardPropertyKey.LMGR_FILES.get(), Boolean.toString(product.isSelected()))));
            }
            else if (deselected_not_in_list) {
                // A named product keeps its current selection rather than being turned on; in the
                // example without product.Qux, Foo Bar stays as it was and Baz is deselected.
                if (properties.getProperty(getPropertyName(product)) == null) {
                    product.setSelected(false);
                }
            }
        }
        return productModel;
    }

    private static String getPropertyName(AvailableProduct product) {
        // Spaces and hyphens become underscores, so "Foo Bar-Baz" is looked up as
        // product.Foo_Bar_Baz.
        return PRODUCT_PROPERTY_PREFIX + product.getName().replaceAll("[ -]", "_");
    }
    
    @Override
    public Model<String> createFikModel() {
        // Empty when the key is absent.
        return new ModelImpl<String>(properties.getProperty(InstallWizardPropertyKey.FILE_INSTALLATION_KEY.get(), ""));
    }
    
    @Override
    public Model<Boolean> createHasFikSwitch() {
        // Tests presence only, so an empty value still turns the switch on.
        return new ModelImpl<Boolean>(Boolean.valueOf(properties.getProperty(InstallWizardPropertyKey.FILE_INSTALLATION_KEY.get()) != null));
    }

    @Override
    public Model<Boolean> createAgreeToLicenseSwitch() {
        // Only "yes", in any case, agrees; an absent key counts as "no".
        return new ModelImpl<Boolean>(Boolean.valueOf(properties.getProperty(InstallWizardPropertyKey.LICENSE.get(), "no").equalsIgnoreCase("yes")));
    }
    
    @Override
    public InstallOptionModel createDesktopOptionModel(InstallOption option) {
        final InstallOptionModel model = new InstallOptionModelImpl(option);
        // Boolean.valueOf is true only for "true" ignoring case, so a value such as "yes"
        // deselects, while a missing key keeps the option's own default; the start menu, license
        // service and preferences options below follow the same rule.
        model.setSelected(Boolean.valueOf(properties.getProperty(InstallWizardPropertyKey.DESKTOP_SHORTCUT.get(), Boolean.toString(model.isSelected()))));
        return model;
    }
    
    @Override
    public InstallOptionModel createStartMenuOptionModel(InstallOption option) {
        final InstallOptionModel model = new InstallOptionModelImpl(option);
        model.setSelected(Boolean.valueOf(properties.getProperty(InstallWizardPropertyKey.START_MENU_SHORTCUT.get(), Boolean.toString(model.isSelected()))));
        return model;
    }

    @Override
    public InstallOptionModel createLicenseServiceModel(InstallOption option) {
        final InstallOptionModel model = new InstallOptionModelImpl(option);
        model.setSelected(Boolean.valueOf(properties.getProperty(InstallWizardPropertyKey.LMGR_SERVICE.get(), Boolean.toString(model.isSelected()))));
        return model;
    }

    @Override
    public InstallOptionModel createSymbolicLinkOptionModel(InstallOption... options) {
        final InstallOptionModelImpl model = new InstallOptionModelImpl(options);
        // A true bat property forces the link option off; otherwise the model keeps its own
        // default.
        final boolean linkToBat = Boolean.valueOf(properties.getProperty("bat", "false"));
        if (linkToBat) {
            model.setSelected(false);
        }
        return model;
    }

    @Override
    public InstallOptionModel[] createDeletePreferencesOptionModels(InstallOption... options) {
        final Collection<InstallOptionModel> deletePrefsOptions = new ArrayList<>();
        for (InstallOption option : options) {
            // Options of other types are skipped, so the result can be empty.
            if (InstallOptionType.DELETE_PREFERENCES.equals(option.getType())) {
                final InstallOptionModelImpl model = new InstallOptionModelImpl(option);
                model.setSelected(Boolean.valueOf(properties.getProperty(InstallWizardPropertyKey.PREFS.get(), Boolean.toString(model.isSelected()))));
                deletePrefsOptions.add(model);
            }
        }
        return deletePrefsOptions.toArray(new InstallOptionModel[deletePrefsOptions.size()]);
    }

    @Override
    public InstallOption[] getUninstallOptions(AvailableProduct[] products, InstallOption... options) {
        // Passes this machine's arch string along with the products and options.
        return installConfiguration.getUninstallOptions(platform.getArchString(), products, options);
    }

    @Override
    public Model<Boolean> createCustomSwitch() {
        // Only a non-interactive run whose configuration allows choosing typical or custom starts
        // with this switch on.
        return new ModelImpl<Boolean>(Boolean.valueOf(!isInteractive() && installConfiguration.canChooseTypicalOrCustom()));
    }

    @Override
    public Model<ConnectionMode> createConnectionModeModel() {
        // May be null; equalsIgnoreCase(null) is false, so a missing value falls through to the
        // default below.
        final String modeString = properties.getProperty(PropertyKey.CONNECTION_MODE.get());
        for(ConnectionMode mode : ConnectionMode.values()) {
            if (mode.toString().equalsIgnoreCase(modeString)) {
                return new ModelImpl<ConnectionMode>(mode);
            }
        }
        // Used for a missing or unrecognised mode: online when interactive, offline otherwise.
        return new ModelImpl<ConnectionMode>(isInteractive() ? ConnectionMode.ONLINE : ConnectionMode.OFFLINE);
    }

    @Override
    public Model<CheckBoxConfiguration> createActivateCheckBoxConfigurationModel(ValidatedFik validatedFik,
                                                                                 Installer installer) {
        // Hidden unless both the key and the installer allow activation.
        return createConfiguration(
            canActivate(validatedFik, installer) ?  createActivatableCheckBoxConfiguration() : CheckBoxConfiguration.NOT_VISIBLE);
    }

    private CheckBoxConfiguration createActivatableCheckBoxConfiguration() {
        // A silent run without an activation properties file shows the box unselected; interactive
        // runs, and silent ones given that file, start with it selected.
        if (!isInteractive() && !propertyDefined(PropertyKey.ACTIVATION_PROPERTIES_FILE)) {
            return CheckBoxConfiguration.VISIBLE_NOT_SELECTED;
        } else {
            return CheckBoxConfiguration.SELECTED;
        }
    }

    private boolean propertyDefined(PropertyKey key) {
        // An empty value counts as undefined, the same as a missing key.
        return !"".equals(properties.getProperty(key.get(), ""));
    }

    private boolean canActivate(ValidatedFik validatedFik, Installer installer) {
        return validatedFik.canActivate() && installer.canActivate(installConfiguration);
    }

    private static ModelImpl<CheckBoxConfiguration> createConfiguration(CheckBoxConfiguration configuration) {
        return new ModelImpl<>(configuration);
    }

    @Override
    public Model<CheckBoxConfiguration> createDeleteCheckBoxConfigurationModel(long size){
        // Zero or negative sizes hide the box.
        if (size > 0) {
            return createConfiguration(CheckBoxConfiguration.VISIBLE_NOT_SELECTED);
        } else {
            return createConfiguration(CheckBoxConfiguration.NOT_VISIBLE);
        }
    }

    private boolean isInteractive() {
        // A missing mode counts as interactive; any other value makes the run non-interactive.
        return properties.getProperty(PropertyKey.MODE.get(), "interactive").equalsIgnoreCase("interactive");
    }

    @Override
    public BackgroundTask createInstallTask(Installer installer, File destinationFolder) {
        return taskFactory.createInstallTask(installer, destinationFolder);
    }

    @Override
    public BackgroundTask createUninstallTask(Installer installer, File destinationFolder) {
        return taskFactory.createUninstallTask(installer, destinationFolder);
    }

    @Override
    public DefaultedModel<String> createFolderModel(Product[] products) {
        return folderModelFactory.createFolderModel(products);
    }

    @Override
    public AccessibleTableFormat<MWAEntitlement> createEntitlementTableFormat() {
        return new EntitlementTableFormatImpl();
    }

    @Override
    public InstallWizardProperties createProperties(Properties props) {
        return new InstallWizardPropertiesImpl(props);
    }

    @Override
    public InstallWizardProperties createProperties() {
        return new InstallWizardPropertiesImpl();
    }

    @Override
    public Model<String> createLicenseFileModel() {
       return new ModelImpl<String>(properties.getProperty(PropertyKey.LICENSE_FILE_PATH.get(), ""));
    }

    @Override
    public InstallWizardContext createContext() {
        // Offline context when no email address is given; the online one below also carries the
        // address, and both get this machine's arch string.
        return new OfflineInstallWizardContext(installConfiguration, hyperlinkProvider, platform.getArchString());
    }

    @Override
    public InstallWizardContext createContext(String emailAddress) {
        return new OnlineInstallWizardContext(installConfiguration, hyperlinkProvider, emailAddress, platform.getArchString());
    }

    @Override
    public DefaultedModel<String> createDisplayedFolderModel(DefaultedModel<String> root,
                                                             Product[] products) {
        final DefaultedModel<String> model = folderModelFactory.createDisplayedFolderModel(root, products);
        // The destination property overrides the folder computed from the root and products.
        model.set(properties.getProperty(InstallWizardPropertyKey.DESTINATION.get(), model.get()));
        return  model;

    }

    @Override
    public Model<String> createActivationKeyModel() {
        // Starts empty; no property pre-fills it, and the same holds for the password model.
        return new ModelImpl<String>("");
    }

    @Override
    public Model<String> createUserNameModel() {
        // Pre-filled from the email property, or empty.
        return new ModelImpl<String>(properties.getProperty(PropertyKey.EMAIL.get(), ""));
    }

    @Override
    public Model<String> createPasswordModel() {
        return new ModelImpl<String>("");
    }

    /**
     * The setting is the installer's folder: an installer from the web (a folder without the DVD
     * marker) downloads updates, one from a DVD installs what the DVD holds.
     */
    @Override
    public Model<Boolean> createEnableDLSwitchModel(String downloadSetting) {
        // The marker must be a regular file; a directory of that name counts as absent.
        return new ModelImpl<Boolean>(!new File(downloadSetting, ".dvd1").isFile());
    }

    @Override
    public Model<Boolean> createEnableDLForWebOnlySwitchModel(String downloadSetting) {
        // Gives the same value as createEnableDLSwitchModel for the same setting.
        return createEnableDLSwitchModel(downloadSetting);
    }

    @Override
    public DefaultedModel<String> createInstallFolderModel(Product[] products) {
        // Goes through createFolderModel, so unlike createDisplayedFolderModel the destination
        // property is not applied.
        return createFolderModel(products);
    }

    /**
     * The install core installs from the archives it has read; the components are not fetched to
     * a download folder first.
     */
    @Override
    public BackgroundTask createInstallTask(Installer installer, File destinationFolder, File downloadFolder) {
        return createInstallTask(installer, destinationFolder);
    }

    @Override
    public Model<File> createDownloadFolderModel() {
        // Reuses the destination property and falls back to the JVM's temporary folder when that
        // property is not set.
        return new ModelImpl<File>(new File(properties.getProperty(InstallWizardPropertyKey.DESTINATION.get(),
                System.getProperty("java.io.tmpdir"))));
    }

    @Override
    public Model<CheckBoxConfiguration> createOpenCheckBoxConfigurationModel() {
        // Only Windows opens the download folder, so the check box is offered there alone.
        return createConfiguration(platform.isWindows() ? CheckBoxConfiguration.SELECTED : CheckBoxConfiguration.NOT_VISIBLE);
    }

    @Override
    public ProductTableFormat<AvailableProduct> createUninstallProductTableFormat(ProductModel<AvailableProduct> model,
                                                                                 Installer installer) {
        return new AvailableProductTableFormat(model);
    }

    /**
     * Silent uninstall names products by number ("product.<number>"): when any is named, only
     * those stay selected.
     */
    @Override
    public void updateProductModelByBaseCodes(Installer installer) {
        // The first pass only checks whether any product.<number> key exists, so that an empty
        // list leaves every selection untouched. Example: products 1, 2 and 3 with only product.2
        // set leave 2 selected and 1 and 3 deselected.
        boolean anyNamed = false;
        for (final AvailableProduct product : installer.getAvailableProducts()) {
            anyNamed |= properties.getProperty(PRODUCT_PROPERTY_PREFIX + product.getProductNumber()) != null;
        }
        if (anyNamed) {
            for (final AvailableProduct product : installer.getAvailableProducts()) {
                product.setSelected(properties.getProperty(PRODUCT_PROPERTY_PREFIX + product.getProductNumber()) != null);
            }
        }
    }

    @Override
    public BackgroundTask createDownloadTask(final Downloader downloader, final File downloadFolder) {
        return taskFactory.createDownloadTask(downloader, downloadFolder);
    }

    @Override
    public PlatformModel<AvailablePlatform> createPlatformModel() {
        // Finds the Arch whose string matches this machine's; with no match, the model is built
        // around null.
        for (final Arch arch : Arch.values()) {
            if (arch.getString().equals(platform.getArchString())) {
                return new AvailablePlatformModel(new AvailablePlatform(arch));
            }
        }
        return new AvailablePlatformModel(null);
    }
}
