/*
 * Shows the verify-address panel for the e-mail model and then branches to logging in. The key is
 * the e-mail text, so only a changed address rebuilds the login branch. The password and
 * activation key are handed on as models rather than as values read here.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.Properties;

/**
 * A new account whose e-mail address is not confirmed yet: the verify-address panel, then login.
 */
final class EmailVerificationWorkflow extends AbstractBranchingInstallWorkflow<String> {
    private final Model<String> emailModel;
    private final Model<String> passwordModel;
    private final Model<String> activationKeyModel;
    /**
     * Filled by the verify panel; nothing else in this workflow reads it.
     */
    private final Model<String> confirmationCode = new ModelImpl<String>();

    EmailVerificationWorkflow(final InstallModelFactory modelFactory,
                              final InstallCommandStepFactory commandStepFactory,
                              final InstallWorkflowFactory workflowFactory,
                              final Model<String> emailModel,
                              final Model<String> passwordModel,
                              final Model<String> activationKeyModel,
                              final Properties properties) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        this.emailModel = emailModel;
        this.passwordModel = passwordModel;
        this.activationKeyModel = activationKeyModel;
    }

    @Override
    protected void construct(final PanelStepBuilder panelStepBuilder, final InstallCommandStepFactory commandStepFactory) {
        addStep(panelStepBuilder.buildVerifyEmailAddressPanelStep(emailModel, confirmationCode));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        // Example: changing "a@x" to "b@x" on the panel makes the next getBranch build a new login
        // branch; leaving it unchanged keeps the existing one.
        return emailModel.get();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        return workflowFactory.createEmailVerificationLoginWorkflow(properties, emailModel, passwordModel, activationKeyModel);
    }
}
