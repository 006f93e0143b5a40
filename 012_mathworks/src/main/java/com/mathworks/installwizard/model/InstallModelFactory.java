/*
 * Declares the factory the install wizard uses to build its models: product selection, license and
 * activation inputs, install options, check box states, table formats, folders, wizard contexts
 * and background tasks. Through the three interfaces it extends, the same object also supplies
 * file systems, folder models and install, uninstall and download tasks. In
 * InstallModelFactoryImpl most models take their starting value from the wizard's properties, so a
 * non-interactive run can preset the choices a user would otherwise make.
 */
package com.mathworks.installwizard.model;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.Product;
import com.mathworks.install.SoftwareManager;
import com.mathworks.install.ValidatedFik;
import com.mathworks.instutil.AvailablePlatform;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.wizard.model.AccessibleTableFormat;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.ConnectionMode;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.PlatformModel;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.ui.CheckBoxConfiguration;

import java.io.File;
import java.util.Properties;

public interface InstallModelFactory extends InstallFileSystemFactory, InstallFolderModelFactory, InstallTaskFactory {
    
    /**
     * InstallModelFactoryImpl also applies any product.* properties to each product's selection
     * before returning the model.
     */
    ProductModel<AvailableProduct> createProductModel(SoftwareManager installer);
    
    Model<String> createFikModel();
    
    /**
     * In InstallModelFactoryImpl this is true whenever the file installation key is present at
     * all, even with an empty value.
     */
    Model<Boolean> createHasFikSwitch();
    
    Model<Boolean> createAgreeToLicenseSwitch();
    
    InstallOptionModel createDesktopOptionModel(InstallOption option);
    
    InstallOptionModel createStartMenuOptionModel(InstallOption option);

    Model<Boolean> createCustomSwitch();

    Model<ConnectionMode> createConnectionModeModel();

    Model<CheckBoxConfiguration> createActivateCheckBoxConfigurationModel(ValidatedFik fik, Installer installer);

    /**
     * A positive deleteSize shows the check box unselected; zero or less hides it.
     */
    Model<CheckBoxConfiguration> createDeleteCheckBoxConfigurationModel(long deleteSize);
    
    AccessibleTableFormat<MWAEntitlement> createEntitlementTableFormat();

    ProductTableFormat<AvailableProduct> createProductTableFormat(ProductModel<AvailableProduct> model);

    InstallWizardProperties createProperties(Properties properties);

    InstallWizardProperties createProperties();
    
    Model<String> createLicenseFileModel();

    InstallWizardContext createContext();

    InstallWizardContext createContext(String username);

    InstallOptionModel createLicenseServiceModel(InstallOption option);

    /**
     * One model is built over all the given options.
     */
    InstallOptionModel createSymbolicLinkOptionModel(InstallOption... options);

    /**
     * Returns one model per option of the delete-preferences type; other options are dropped, so
     * the array is empty when none match.
     */
    InstallOptionModel[] createDeletePreferencesOptionModels(InstallOption... options);

    InstallOption[] getUninstallOptions(AvailableProduct[] products, InstallOption... options);

    Model<String> createActivationKeyModel();

    Model<String> createUserNameModel();

    Model<String> createPasswordModel();

    /**
     * downloadSetting is read as a folder path; InstallModelFactoryImpl checks it for a DVD marker
     * file.
     */
    Model<Boolean> createEnableDLSwitchModel(String downloadSetting);

    Model<Boolean> createEnableDLForWebOnlySwitchModel(String downloadSetting);

    /**
     * Unlike the displayed folder model, InstallModelFactoryImpl's version does not apply the
     * destination property.
     */
    DefaultedModel<String> createInstallFolderModel(Product[] products);

    /**
     * The download folder is where the components are fetched to before they are installed.
     */
    BackgroundTask createInstallTask(Installer installer, File destinationFolder, File downloadFolder);

    Model<File> createDownloadFolderModel();

    Model<CheckBoxConfiguration> createOpenCheckBoxConfigurationModel();

    ProductTableFormat<AvailableProduct> createUninstallProductTableFormat(ProductModel<AvailableProduct> model,
                                                                          Installer installer);

    /**
     * Changes the selection of the installer's products in place; when no product.<number>
     * property matches, every selection is left as it was.
     */
    void updateProductModelByBaseCodes(Installer installer);

    /**
     * The platform of this machine, as the platform a download is for.
     */
    PlatformModel<AvailablePlatform> createPlatformModel();
}
