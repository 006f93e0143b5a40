/*
 * A fik-entry workflow variant. Before fik validation it only waits for archive reading to finish.
 * After validation it checks for updates using the login token and entitlement, asks the user
 * whether to get them, and then fetches them. The switch holding that choice also picks the
 * typical-install label text and is part of the evaluated value.
 */
package com.mathworks.installwizard.workflow;

import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.internal.dws.client.ReleaseData;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.Properties;

final class DWSEnabledHasFikWorkflow extends AbstractHasFikWorkflow {
	
	/**
	 * One shared empty array used as the starting release data, so the model never starts out
	 * null.
	 */
	private static final ReleaseData[] NO_RELEASE_DATA = new ReleaseData[]{};

	private final ModelImpl<String> loginToken;
	private final Model<Boolean> checkForUpdatesSwitch;
	private final Model<Boolean> getUpdatesSwitch;
	private Model<ReleaseData[]> releaseDataModel;

	private Model<MWAEntitlement> entitlement;
	
	DWSEnabledHasFikWorkflow(final	InstallModelFactory modelFactory,
									final InstallCommandStepFactory commandStepFactory,  
									final InstallWorkflowFactory workflowFactory,
									final String validFik,
									final String loginToken,
									final InstallWizardContext context,
									final Properties propertiesSaved,
									final Model<MWAEntitlement> entitlement) {

		super(modelFactory, commandStepFactory, workflowFactory, validFik, context, propertiesSaved);
		
		// Both switches start false, so until the update steps change them, evaluation and the
		// labels behave as in the no-updates case.
		this.checkForUpdatesSwitch = new ModelImpl<>(false);
		this.getUpdatesSwitch = new ModelImpl<>(false);

		this.entitlement = entitlement;
		
		this.releaseDataModel = new ModelImpl<>(NO_RELEASE_DATA);

		this.loginToken = new ModelImpl<>(loginToken);
	}	

	@Override
	void addStepsBeforeFikValidation(PanelStepBuilder stepBuilder,
			InstallCommandStepFactory commandStepFactory) {
		this.addStep(commandStepFactory.createFinishReadingArchivesStep());
	}
	
	@Override
	protected void addStepsAfterFikValidation(final PanelStepBuilder stepBuilder,
	                                          final InstallCommandStepFactory commandStepFactory) {
		// These three steps share the two switches and the release data model, so they stay in
		// this order: check, ask, then fetch.
		this.addStep(commandStepFactory.createCheckForUpdatesStep(this.checkForUpdatesSwitch, this.getUpdatesSwitch,
				this.loginToken,this.entitlement, this.releaseDataModel, this.validatedFik));
		this.addStep(commandStepFactory.createShowQuestionMessageStep(ResourceKeys.DWS_QUESTION_TITLE.getString(),
				ResourceKeys.DWS_QUESTION_MESSAGE.getString(), this.checkForUpdatesSwitch, this.getUpdatesSwitch));
		this.addStep(commandStepFactory.createGetUpdatesStep(this.loginToken, this.getUpdatesSwitch,
				this.validatedFik, this.releaseDataModel));
	}

	@Override
	protected String evaluateWorkflow(final InstallWizardProperties propertiesSetter) {
		// Built from the inherited entered fik and the update choice; for example, fik "F" gives
		// "Ffalse", and "Ftrue" once updates are chosen.
		return this.enteredFik.get() + this.getUpdatesSwitch.get();
	}
	
	@Override
	protected String getNetworkTypicalLabelText() {
		// The DWS label is chosen only when the user opted to get updates; the non-network label
		// below uses the same test.
		if (this.getUpdatesSwitch.get()) {
			return WizardResourceKeys.TYPICALCUSTOM_LABEL_TYPICAL_NETWORK_DWS.getString();
		} 
		return WizardResourceKeys.TYPICALCUSTOM_LABEL_TYPICAL_NETWORK.getString();
	}

	@Override
	protected String getNonNetworkTypicalLabelText() {
		if (this.getUpdatesSwitch.get()) {
			return WizardResourceKeys.TYPICALCUSTOM_LABEL_TYPICAL_DWS.getString();
		} 
		return WizardResourceKeys.TYPICALCUSTOM_LABEL_TYPICAL.getString();
	}
}
