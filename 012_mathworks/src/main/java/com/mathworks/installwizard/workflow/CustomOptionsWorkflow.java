/*
 * Runs in two phases. The constructor fills one option model field for each recognised option
 * type, leaving a field null when no option of that type is offered. construct then builds the
 * license service steps (only if a license service option was seen), the option panels and the
 * conditional symbolic-link path checks from those fields. The branch that follows is the
 * installation workflow, given the same option array that evaluation reads.
 */
package com.mathworks.installwizard.workflow;

import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.install.service.Service;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallOptionModelAdapter;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.instutil.licensefiles.LicenseLocationFactory;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.workflow.Condition;

import java.io.File;
import java.util.Properties;

/**
 * Captures the models and steps of the customized installation options
 * stage.
 * 
 * For each InstallOption of a known type an option model is created. The
 * symbolic link checks are only run when a symbolic link option is available
 * and selected.
 * 
 * The workflow evaluates to the concatenated context and selection state of
 * every install option.
 */

final class CustomOptionsWorkflow extends AbstractBranchingInstallWorkflow<String> {

	// Context Data
	private final Installer installer;
	private final File installationFolder;
	private final InstallWizardContext installWizardContext;
	private final ValidatedFik validatedFik;
	/**
	 * A clone of the caller's array; the InstallOption objects inside are shared, so selection
	 * changes made on them are seen both here and by the caller.
	 */
	private final InstallOption[] installOptions;
	private final Service licenseManagerService; 
	private final LicenseLocationFactory licenseLocationFactory;
	
	// Switch Models
	private InstallOptionModel desktopOption;
	private InstallOptionModel startMenuOption;
	/**
	 * Set only when a LICENSE_SERVICE option is present; construct adds the license service panel
	 * and validation step only if this is true.
	 */
	private boolean installingLicenseService;
	private InstallOptionModel licenseServiceOption;
	private InstallOptionModel symbolicLinkOption; 
	/**
	 * Non-null exactly when a SYMBOLIC_LINK option was seen, and always set together with
	 * symbolicLinkOption; addSymbolicLinkStep relies on this to null-test only this field.
	 */
	private DefaultedModel<String> symbolicLinkModel;
	
	CustomOptionsWorkflow(final InstallModelFactory modelFactory,
			final InstallCommandStepFactory commandStepFactory,
			final InstallWorkflowFactory workflowFactory,
			final Installer install,
			final File installationFolder,
			final InstallWizardContext installWizardContext,
			final Properties propertiesSaved,
			final ValidatedFik validatedFik,
			final InstallOption[] installOptions,
			final Service licenseManagerService,
			final LicenseLocationFactory licenseLocationFactory) {
		super(modelFactory, commandStepFactory, workflowFactory, propertiesSaved);

		this.installer = install;
		this.installationFolder = installationFolder;
		this.installWizardContext = installWizardContext;
		this.validatedFik = validatedFik;
		this.installOptions = installOptions.clone();

		this.licenseManagerService = licenseManagerService;
		this.licenseLocationFactory = licenseLocationFactory;

		// Create Switch Models
		for(InstallOption option : this.installOptions) {
			// If two options share a type, the later one in the array replaces the earlier model.
			// Options of any other type get no model and appear only in evaluation and the next
			// branch.
			switch(option.getType()) {
                case DESKTOP_SHORTCUT:
                    this.desktopOption = modelFactory.createDesktopOptionModel(option);
                    break;
                case START_MENU_SHORTCUT:
                    this.startMenuOption = modelFactory.createStartMenuOptionModel(option);
                    break;
                case LICENSE_SERVICE:
                    this.installingLicenseService = true;
                    this.licenseServiceOption = modelFactory.createLicenseServiceModel(option);
                    break;
					case SYMBOLIC_LINK:
						this.symbolicLinkOption = modelFactory.createSymbolicLinkOptionModel(option);
						this.symbolicLinkModel = new InstallOptionModelAdapter(this.symbolicLinkOption);
						break;
				default:
					break;
			}
		}
	}

	@Override
	protected void construct(final PanelStepBuilder stepBuilder, 
			final InstallCommandStepFactory commandStepFactory) {

		// Launch License Service Panels if installing the license service.
		
		if (this.installingLicenseService) {
			// Specify the location where the license file will be installed
            final String defaultLicenseLocation = this.licenseLocationFactory
                    .getNetworkServerLicenseLocation(this.installationFolder.getAbsolutePath()).getLicenseLocation();
			// The default license file location is the network server license location derived
			// from the installation folder's absolute path. The validation step that follows gets
			// the same option model, service and folder.
			this.addStep(stepBuilder.buildLicenseServicePanelStep(
					this.licenseServiceOption,
					this.licenseManagerService.getDisplayName(),
					this.licenseManagerService.getLocation(this.installationFolder),
                    new File(defaultLicenseLocation)));

			// Review the license service options for verification
			this.addStep(commandStepFactory.createValidateLicenseServerSelectionStep(
					this.licenseServiceOption,
					this.licenseManagerService,
					this.installationFolder));
		}

		// installation option panels
		this.addStep(stepBuilder.buildInstallationOptionsStep(this.desktopOption, this.startMenuOption));
		this.addStep(stepBuilder.buildSymlinkOnlyInstallationOptionsStep(this.symbolicLinkOption));

		// Add conditional checks on symbolic link if we have to worry about it.
		this.addSymbolicLinkStep(commandStepFactory.createCheckPathForNonEnglishCharactersStep(this.symbolicLinkModel));
		this.addSymbolicLinkStep(commandStepFactory.createCheckPathForInvalidCharactersStep(this.symbolicLinkModel));
		this.addSymbolicLinkStep(commandStepFactory.createVerifyRootDirectoryStep(this.symbolicLinkModel));
		this.addSymbolicLinkStep(commandStepFactory.createCheckPathForExistenceStep(this.symbolicLinkModel));
		this.addSymbolicLinkStep(commandStepFactory.createCreateFolderIfItDoesNotAlreadyExistStep(this.symbolicLinkModel));
		// The permission check is queued after the folder-creation step, so it runs against a
		// folder that step has had the chance to create.
		this.addSymbolicLinkStep(commandStepFactory.createCheckSymbolicLinkCreationPermissionsStep(this.symbolicLinkModel));
	}
	
	/**
	 * includes a step in the workflow if the Symbolic Link Options switch is
	 * selected AND available.
	 * @param step the step to include
	 */
	private void addSymbolicLinkStep(final Step step) {
		this.addConditionalSteps(new Condition() {
			@Override
			public boolean isSatisfied() {
				// Evaluated each time the condition is checked, not when the step is added, so the
				// option's current selection decides. The null test on the model also covers
				// symbolicLinkOption, because both are set together.
				return (CustomOptionsWorkflow.this.symbolicLinkModel != null) && CustomOptionsWorkflow.this.symbolicLinkOption.isSelected();
			}
		}, step);
	}

	@Override
	protected String evaluateWorkflow(final InstallWizardProperties propertiesSetter) {
		// For example, two options with contexts printing as "a" (selected) and "b" (not selected)
		// give "atruebfalse". An empty option array gives "", and flipping any option's selection
		// changes the result.
		final StringBuilder stringBuilder = new StringBuilder();
		for (final InstallOption option : this.installOptions) {
			stringBuilder.append(option.getContext()).append(option.isSelected());
		}
		return stringBuilder.toString();
	}

	@Override
	protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory,
			final Properties properties) {
		// Passes the same option array, so the installation workflow receives the option objects
		// whose selection was just evaluated, along with the folder, context and fik given at
		// construction.
		return workflowFactory.createInstallationWorkflow(this.installer, this.installationFolder,
				this.installWizardContext, properties, this.validatedFik, this.installOptions);
	}
}
