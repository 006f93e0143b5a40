/*
 * Wraps the token and email given to the constructor in models, shows only the license agreement
 * bound to a new agree switch, and evaluates to the token. createNewBranch passes the token model,
 * an lnuOnly switch set to false and the email model to the login verification workflow.
 * LoginWorkflow makes the same call, with its user model where the email model goes here.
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
 * Online entry with a login token given on the command line: the license agreement, then the
 * login panel is skipped and the token goes straight to login verification.
 */
final class PreLoggedInOnlineWorkflow extends AbstractBranchingInstallWorkflow<String> {
    private final Model<Boolean> agreeToLicense;
    private final Model<String> tokenModel;
    private final Model<String> emailModel;

    PreLoggedInOnlineWorkflow(final InstallModelFactory modelFactory,
                              final InstallCommandStepFactory commandStepFactory,
                              final InstallWorkflowFactory workflowFactory,
                              final Properties properties,
                              final String token,
                              final String email) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        agreeToLicense = modelFactory.createAgreeToLicenseSwitch();
        tokenModel = new ModelImpl<String>(token);
        emailModel = new ModelImpl<String>(email);
    }

    @Override
    protected void construct(final PanelStepBuilder panelStepBuilder, final InstallCommandStepFactory commandStepFactory) {
        addStep(commandStepFactory.createLicenseAgreementStep(panelStepBuilder, agreeToLicense));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        // The agree switch is not part of the value; only the token is, and the constructor fixes
        // it.
        return tokenModel.get();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        // Each branch gets its own new lnuOnly model, set to false.
        return workflowFactory.createLoginVerificationWorkflow(properties, tokenModel, new ModelImpl<Boolean>(false), emailModel);
    }
}
