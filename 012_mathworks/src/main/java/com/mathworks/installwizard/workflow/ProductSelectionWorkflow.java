/*
 * Lets the user choose products and then checks the choice. A product model and table format built
 * from the installer drive the selection panel. Free-space, overwrite, controlling-product and
 * dependency checks follow, using the shared file system and folder model. When the FIK requires
 * one, a license-file panel and validation step are added. Validation fills
 * licenseFileContentsModel, which evaluateWorkflow appends to the confirmation text and
 * createNewBranch copies into license-file install options. The branch is always the
 * custom-options workflow for the folder currently in the folder model.
 */
package com.mathworks.installwizard.workflow;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.InstallOption;
import com.mathworks.install.InstallOptionType;
import com.mathworks.install.Installer;
import com.mathworks.install.Product;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.File;
import java.util.Properties;

final class ProductSelectionWorkflow extends AbstractBranchingInstallWorkflow<String> {
	private final ProductModel<AvailableProduct>	productModel;
	private final ProductTableFormat<AvailableProduct>		productTableFormat;
	private final FileSystem	fileSystem;
	private final Installer				install;
	private final ValidatedFik			validatedFik;
	private final Model<String>			licenseFilePathModel;
	/**
	 * Created here rather than by the factory. Only the validation step writes it, so it keeps its
	 * initial value when no license file is required.
	 */
	private final Model<String>			licenseFileContentsModel = new ModelImpl();
	private InstallWizardContext		installWizardContext;
	private final DefaultedModel<String> folderModel;

	ProductSelectionWorkflow(
			final InstallModelFactory modelFactory,
			final InstallCommandStepFactory commandStepFactory,
			final InstallWorkflowFactory workflowFactory,
			final Properties commandLineProperties,
			final Installer install,
			final ValidatedFik validatedFik,
			final InstallWizardContext installWizardContext,
			final DefaultedModel<String> folderModel,
			final FileSystem fileSystem) {
		super(modelFactory, commandStepFactory, workflowFactory, commandLineProperties);
		this.installWizardContext = installWizardContext;
		this.folderModel = folderModel;
		this.fileSystem = fileSystem;
		this.productModel = modelFactory.createProductModel(install);
		// The table format wraps the same product model that the selection panel edits, so both
		// reflect one selection.
		this.productTableFormat = modelFactory.createProductTableFormat(productModel);
		this.install = install;
		this.validatedFik = validatedFik;
		this.licenseFilePathModel = modelFactory.createLicenseFileModel();
	}

	@Override
	protected void construct(
			final PanelStepBuilder panelStepBuilder,
			final InstallCommandStepFactory commandStepFactory) {
		addStep(panelStepBuilder
				.buildProductSelectionStep(productModel, productTableFormat, fileSystem));
		// The space and product checks come after the selection step, so they see the products
		// just chosen.
		addStep(commandStepFactory.createWarnIfNotEnoughAvailableSpaceStep(fileSystem));
		addStep(commandStepFactory.createCheckOverwritesStep(folderModel, install));
		addStep(commandStepFactory.createCheckControllingProductsStep(install, folderModel));
		addStep(commandStepFactory.createCheckProductDependenciesStep(install, folderModel));
		// The license-file steps are added only for FIKs that require a license file; otherwise no
		// path is asked for.
		if (validatedFik.requiresLicenseFile()) {
			addStep(panelStepBuilder.buildLicenseFilePanelStep(licenseFilePathModel));
			addStep(commandStepFactory.createValidateLicenseFileStep(licenseFilePathModel, licenseFileContentsModel));
		}
	}

	@Override
	protected String evaluateWorkflow(final InstallWizardProperties commandLineProperties) {
		// Built from the folder model's current value each time, so changing the folder changes
		// the result. If the contents model holds null, append adds the four characters "null".
		final StringBuilder result = new StringBuilder(
				installWizardContext.buildConfirmationText(new File(folderModel.get()), install));
		result.append(licenseFileContentsModel.get());
		return result.toString();
	}

	@Override
	protected Workflow createNewBranch(
			final InstallWorkflowFactory workflowFactory,
			final Properties commandLineProperties) {
		final InstallOption[] installOptions = install
				.getInstallOptionsForCurrentProductSelection(new Product[0]);

		// Only options of the three license-file types receive the validated contents as context.
		// Every other option is left unchanged.
		for (final InstallOption opt : installOptions) {
			if (InstallOptionType.CLIENT_LICENSE_FILE.equals(opt.getType()) ||
					InstallOptionType.SERVER_LICENSE_FILE.equals(opt.getType()) ||
					InstallOptionType.SERVER_AND_CLIENT_LICENSE_FILE.equals(opt.getType())) {
				opt.setContext(licenseFileContentsModel.get());
			}
		}
		// The folder is read from the model again here, so the branch targets whatever folder is
		// current at branch time.
		return workflowFactory.createCustomOptionsWorkflow(
				install,
				new File(folderModel.get()),
				installWizardContext,
				commandLineProperties,
				validatedFik,
				installOptions);
	}
}
