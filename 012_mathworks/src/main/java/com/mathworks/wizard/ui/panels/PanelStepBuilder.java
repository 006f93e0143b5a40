/*
 * Declares the factory through which the wizard obtains each of its page steps. Every method
 * returns a Step and takes the models that page binds to, plus any fixed text, paths or flags it
 * displays. The generic methods tie a product or entitlement model to a table format of the same
 * element type, so the model and its columns must agree at compile time. Several pages come in
 * overloads that differ in which models they accept.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.instutil.LicenseNumberProvider;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.model.AccessibleTableFormat;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.ConnectionMode;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.OptionSelectedState;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.ui.CheckBoxConfiguration;

import java.io.File;

public interface PanelStepBuilder {

	/**
	 * This is the only method here that is handed the preceding Step explicitly.
	 */
	Step buildWelcomeStep(Model<ConnectionMode> connectionModel,
	                      final Step previousStep);

	Step buildLicenseAgreementStep(Model<Boolean> licenseAgreementAccecptedModel,
	                               String licenseAgreementText);

	Step buildFikStep(Model<Boolean> changedFik,
	                  Model<String> fileInstallationKeyModel);

	Step buildNextStepsStep(String urlText);

	Step buildTypicalCustomStep(Model<Boolean> model, String licenseAgreementText);

	<T> Step buildProductSelectionStep(ProductModel<T> model, ProductTableFormat<T> format, FileSystem fileSystem);

	/**
	 * Takes one model per shortcut option, matching the desktop and start-menu parameters that
	 * OptionsPanelUI accepts.
	 */
	Step buildInstallationOptionsStep(InstallOptionModel desktopOption, InstallOptionModel startMenuOption);

	/**
	 * This variant takes a single option model instead of the two shortcut models.
	 */
	Step buildSymlinkOnlyInstallationOptionsStep(InstallOptionModel installOptionsModel);

	Step buildConfirmationStep(String instructionText);

	/**
	 * This overload also takes a FileSystem, unlike the single-argument overload that takes only
	 * the defaulted folder model.
	 */
	Step buildFolderSelectionStep(DefaultedModel<String> folderModel, FileSystem fileSystem);

	/**
	 * Whether this is the last step is a fixed flag set at build time, not a model.
	 */
	Step buildStatusStep(BackgroundTask task, boolean lastStep);

	/**
	 * The shortcut check boxes here use CheckBoxConfiguration models. The restart flag, exit
	 * status and URL text are fixed values.
	 */
	Step buildFinalPanelStep(Model<CheckBoxConfiguration> desktopShortcutModel, Model<CheckBoxConfiguration> startmenuShortCutModel, final boolean isManualRestartRequired, final int exitStatus, String urlText);

	Step buildNotesStep(String url);

	<T> Step buildUninstallerProductSelectionStep(ProductModel<T> model, ProductTableFormat<T> format, InstallOptionModel... additionalOptions);

	/**
	 * This variant takes no model, unlike the overload that takes an isRemoved model.
	 */
	Step buildUninstallerFinishStep();

	/**
	 * This login overload adds remember-me, error-text and auto-load models. The shorter overload
	 * takes only the user name, password and an activation model.
	 */
	Step buildLoginPanelStep(Model<String> username,
	                         Model<String> password,
	                         Model<Boolean> rememberMe,
	                         Model<String> errors,
	                         Model<OptionSelectedState> autoLoad);

	<T> Step buildEntitlementSelectionPanelStep(Model<T[]> model,
	                                            Model<T> selectedEntitlementModel,
	                                            final AccessibleTableFormat<T> accessibilityTableFormat,
	                                            Model<Boolean> clearSelectionModel,
	                                            Model<String> policyText);

	Step buildActivationKeyPanelStep(Model<String> activationKeyModel);

	Step buildCreateAccountPanelStep(Model<String> firstName, Model<String> lastName, Model<String> email, Model<String> password, Model<String> company, Model<String> country, Model<String> phone);

	Step buildLicenseFilePanelStep(final Model<String> licenseFileModel);

	/**
	 * Only useExistingServerModel is a model here. The license path and both default files are
	 * fixed when the step is built.
	 */
	Step buildLicenseServicePanelStep(final InstallOptionModel useExistingServerModel, final String licenseFilePath, final File defaultLicenseFile, final File defaultFlexLMLICFile);

	Step buildVerifyEmailAddressPanelStep(final Model<String> email, final Model<String> confirmationCode);

	Step buildLoginPanelStep(Model<String> userName, Model<String> password, Model<OptionSelectedState> activationModel);

	Step buildFolderSelectionStep(DefaultedModel<String> installLocation);

	Step buildLinuxInstallationOptionsStep(InstallOptionModel useSymlinks);

	Step buildDownloadConfirmationStep(String downloadLocation);

	/**
	 * The size (MB) and location are fixed values; only the open-location check box is a model.
	 */
	Step buildDownloadFinalPanelStep(int downloadSize, String downloadLocation, Model<CheckBoxConfiguration> openLocation);

	/**
	 * While showProductTable holds false the product table is hidden.
	 */
	<T> Step buildUninstallerProductSelectionStep(ProductModel<T> model, ProductTableFormat<T> format,
	                                              Model<Boolean> showProductTable, InstallOptionModel... additionalOptions);

	Step buildUninstallerFinishStep(Model<Boolean> isRemoved);

	/**
	 * The license number comes from a provider rather than a Model.
	 */
	Step buildLicenseNumberStep(LicenseNumberProvider licenseNumberProvider);

    /**
     * A single Boolean model carries the page's choice.
     */
    Step buildDownloadInstallPanelStep(Model<Boolean> download);
}
