/*
 * Logs in with the e-mail and password of the account just made and stores the token in its own
 * model, then branches. The key joins that token and the activation key, so a new login or a
 * changed key rebuilds the branch. With no activation key the branch is login verification; with
 * one, it is the activation-key workflow for that key and token.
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
 * Logs the new account in. An activation key given at account creation leads to its
 * entitlement; without one the login is verified as after the login panel.
 */
final class EmailVerificationLoginWorkflow extends AbstractBranchingInstallWorkflow<String> {
    private final Model<String> emailModel;
    private final Model<String> passwordModel;
    private final Model<String> activationKeyModel;
    /**
     * Filled by the login step below, and read by the key and by both branches.
     */
    private final Model<String> tokenModel = new ModelImpl<String>();

    EmailVerificationLoginWorkflow(final InstallModelFactory modelFactory,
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
        addStep(commandStepFactory.createLoginStep(emailModel, passwordModel, tokenModel));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        // Example: token "t" and key "k" give "tk". With a null key the text is "tnull", which
        // still leads to verification, because createNewBranch tests the value and not this text.
        return tokenModel.get() + activationKeyModel.get();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        final String activationKey = activationKeyModel.get();
        if (activationKey == null || activationKey.isEmpty()) {
            // A new model holding false is passed on each rebuild, so nothing an earlier branch
            // set in it carries over. Verification receives the token model itself, not just its
            // current value.
            return workflowFactory.createLoginVerificationWorkflow(properties, tokenModel, new ModelImpl<Boolean>(false), emailModel);
        }
        return workflowFactory.createHasActivationKeyWorkflow(activationKey, tokenModel.get(), properties);
    }
}
