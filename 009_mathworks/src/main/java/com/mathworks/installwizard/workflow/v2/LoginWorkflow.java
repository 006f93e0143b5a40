/*
 * Wraps the user name and password given to the constructor in models and runs a single login step
 * that reads them and writes the resulting token into a model owned here. The token is both the
 * evaluated value and what the next branch receives, along with the user model and an lnuOnly
 * switch set to false.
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
 * Logs in with the user name and password from the login panel, then verifies the login with the
 * token received.
 */
final class LoginWorkflow extends AbstractBranchingInstallWorkflow<String> {
    private final Model<String> userModel;
    private final Model<String> passwordModel;
    /**
     * Empty at start; the login step fills it, and the same model is then shared with the login
     * verification workflow.
     */
    private final Model<String> tokenModel = new ModelImpl<String>();

    LoginWorkflow(final InstallModelFactory modelFactory,
                  final InstallCommandStepFactory commandStepFactory,
                  final InstallWorkflowFactory workflowFactory,
                  final String user,
                  final String password,
                  final Properties properties) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        userModel = new ModelImpl<String>(user);
        passwordModel = new ModelImpl<String>(password);
    }

    @Override
    protected void construct(final PanelStepBuilder panelStepBuilder, final InstallCommandStepFactory commandStepFactory) {
        addStep(commandStepFactory.createLoginStep(userModel, passwordModel, tokenModel));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        return tokenModel.get();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        // The user model goes into the slot where the pre-logged-in entry passes its email model.
        return workflowFactory.createLoginVerificationWorkflow(properties, tokenModel, new ModelImpl<Boolean>(false), userModel);
    }
}
