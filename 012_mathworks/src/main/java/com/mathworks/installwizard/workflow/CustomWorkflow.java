/*
 * Folder stage of a custom install. The constructor derives the folder, displayed-folder and
 * file-system models from the installer's available products. construct queues a no-products
 * check, the folder panel, and a fixed chain of path, permission, overwrite, archive and space
 * checks on those models. Evaluation records the chosen folder as the install root, and the next
 * branch is product selection, which shares the same folder and file-system models.
 */
package com.mathworks.installwizard.workflow;

import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.Properties;

final class CustomWorkflow extends AbstractBranchingInstallWorkflow<String> {

	private final Installer install;
	private final DefaultedModel<String> folderModel;
	private final DefaultedModel<String> displayedFolderModel;
	private final FileSystem fileSystem;
	
	private final Model<String> licenseFileContentsModel = new ModelImpl<>();
	
	private ValidatedFik validatedFik;
	private InstallWizardContext installWizardContext;
	
	CustomWorkflow(final InstallModelFactory modelFactory,
					final InstallCommandStepFactory commandStepFactory,  
					final InstallWorkflowFactory workflowFactory,
					final Installer install,
					final Properties propertiesSaved,
					final ValidatedFik validatedFik,
					final InstallWizardContext installWizardContext) {
		super(modelFactory, commandStepFactory, workflowFactory, propertiesSaved);
		this.install = install;
		this.validatedFik = validatedFik;
		this.installWizardContext = installWizardContext;

		// The displayed folder model and the file system are both built on folderModel, and
		// folderModel is what evaluation and the next branch read.
		this.folderModel = modelFactory.createFolderModel(this.install.getAvailableProducts());
		this.displayedFolderModel = modelFactory.createDisplayedFolderModel(this.folderModel, this.install.getAvailableProducts());
		this.fileSystem = modelFactory.createFileSystem(this.install, this.folderModel);
		
	}

	@Override
	protected final void construct(final PanelStepBuilder stepBuilder,
			final InstallCommandStepFactory commandStepFactory) {
		
		// Queued ahead of the folder panel, so the no-products case is handled before any folder
		// is asked for.
		this.addStep(commandStepFactory.createCheckIfNoProductsStep(this.install));
		
		// Prompt the user for the root folder location and perform constraint checks
		this.addStep(stepBuilder.buildFolderSelectionStep(this.displayedFolderModel, this.fileSystem));
		this.addStep(commandStepFactory.createCheckPathForNonEnglishCharactersStep(this.folderModel));
		this.addStep(commandStepFactory.createCheckPathForInvalidCharactersStep(this.displayedFolderModel));
		this.addStep(commandStepFactory.createVerifyRootDirectoryStep(this.folderModel));
		this.addStep(commandStepFactory.createCheckPathForExistenceStep(this.displayedFolderModel));
        this.addStep(commandStepFactory.createCreateFolderIfItDoesNotAlreadyExistStep(this.folderModel));
		
		// Write permissions are checked after the folder-creation step. The overwrite, DWS archive
		// and free-space steps follow; the space warning works through fileSystem, which is built
		// on the same folder model.
		this.addStep(commandStepFactory.createCheckWritePermissionsStep(this.folderModel));
        this.addStep(commandStepFactory.createCheckIfOverwriteImpossibleStep(this.folderModel, this.install));
        this.addStep(commandStepFactory.createAddDWSArchivesInDestinationStep(folderModel, install, validatedFik)); 
		this.addStep(commandStepFactory.createWarnIfNotEnoughAvailableSpaceStep(this.fileSystem));
	}

	@Override
	protected final String evaluateWorkflow(final InstallWizardProperties propertiesSetter) {
		// The root is taken from folderModel, not the displayed model, and is set before the
		// confirmation text is built.
		propertiesSetter.setRoot(this.folderModel.get());
		
		return getText();
	}
	
	@Override
	protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory,
			final Properties properties) {
		// Hands product selection the same folder and file-system models, so it works on the
		// folder chosen here.
		return workflowFactory.createProductSelectionWorkflow(properties, this.install, this.validatedFik,
																this.installWizardContext, this.folderModel, this.fileSystem);
	}
	
	private String getText() {
		String nl = System.getProperty("line.separator");
		// Joined with the platform line separator in this order: directory label, folder, a blank
		// line, products label, then the license file contents model's value. For example, with
		// "\n" and folder "/opt/x" the result is the label, "/opt/x", an empty line, the second
		// label, then the contents.
		return (ResourceKeys.CONFIRM_DIR.getString())+nl+(this.folderModel.get())+nl+nl+ (ResourceKeys.CONFIRM_PRODUCTS.getString())+nl+(this.licenseFileContentsModel.get());
	}
}
