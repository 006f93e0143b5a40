/*
 * Shows a panel that asks for an activation key and stores it in a model this workflow creates for
 * itself. It then branches to the workflow for a known key, passing that key and the login token
 * it was given. Its evaluated value is the key as entered.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.Properties;

/**
 * Asks for an activation key, then looks up its entitlement.
 */
final class ProvideActivationKeyWorkflow extends AbstractBranchingInstallWorkflow<String> {
    private final String loginToken;
    private final Model<String> activationKey;

    ProvideActivationKeyWorkflow(final InstallModelFactory modelFactory,
                                 final InstallCommandStepFactory commandStepFactory,
                                 final InstallWorkflowFactory workflowFactory,
                                 final String loginToken,
                                 final Properties properties) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        this.loginToken = loginToken;
        // Created here rather than passed in, so the key belongs to this workflow alone.
        activationKey = modelFactory.createActivationKeyModel();
    }

    @Override
    protected void construct(final PanelStepBuilder panelStepBuilder, final InstallCommandStepFactory commandStepFactory) {
        addStep(panelStepBuilder.buildActivationKeyPanelStep(activationKey));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        return activationKey.get();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        // The key is read when the branch is created, so it is the value last entered in the
        // panel.
        return workflowFactory.createHasActivationKeyWorkflow(activationKey.get(), loginToken, properties);
    }
}
