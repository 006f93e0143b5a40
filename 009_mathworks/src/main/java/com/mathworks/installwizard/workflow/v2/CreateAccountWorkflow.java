/*
 * Runs the account creation steps, then branches on the result. The panel step fills the email,
 * password, name and key models, two steps check that the retyped values match, and the
 * create-account step writes verifiedModel. createNewBranch then reads verifiedModel to choose the
 * next workflow.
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

final class CreateAccountWorkflow extends AbstractBranchingInstallWorkflow<String> {

    private final Model<String> emailModel = new ModelImpl<String>();
    private final Model<String> retypedEmailModel = new ModelImpl<String>();
    private final Model<String> activationKeyModel = new ModelImpl<String>();
    private final Model<Boolean> verifiedModel = new ModelImpl<Boolean>();
    private final Model<String> passwordModel = new ModelImpl<String>();
    private final Model<String> retypedPasswordModel = new ModelImpl<String>();

    CreateAccountWorkflow(InstallModelFactory guice_modelFactory, InstallCommandStepFactory guice_cmdStepFactory, InstallWorkflowFactory guice_workflowFactory, Properties customizedProperties) {
        super(guice_modelFactory, guice_cmdStepFactory, guice_workflowFactory, customizedProperties);
    }

    @Override
    protected void construct(PanelStepBuilder pnlBuilder, InstallCommandStepFactory cmdStepFactory) {
        // The name models are local because only the panel and create-account steps use them;
        // email, password and key are fields because the branch needs them.
        final Model<String> firstNameModel = new ModelImpl<String>();
        final Model<String> lastNameModel = new ModelImpl<String>();
        addStep(pnlBuilder.buildCreateAccountPanelStep(emailModel, retypedEmailModel, passwordModel, retypedPasswordModel, firstNameModel, lastNameModel, activationKeyModel));
        addStep(cmdStepFactory.createConfirmEmailsMatchStep(emailModel, retypedEmailModel));
        addStep(cmdStepFactory.createConfirmPasswordsMatchStep(passwordModel, retypedPasswordModel));
        addStep(cmdStepFactory.createCreateAccountStep(emailModel, passwordModel, firstNameModel, lastNameModel, activationKeyModel, verifiedModel));
    }

    @Override
    protected String evaluateWorkflow(InstallWizardProperties customizedProperties) {
        // Joins the email and the flag as a string; for example, "x@y" and true give "x@ytrue",
        // and a null email gives "nulltrue". The value changes whenever either part changes.
        return emailModel.get() + verifiedModel.get();
    }

    @Override
    protected Workflow createNewBranch(InstallWorkflowFactory guice_workflowFactory, Properties customizedProperties) {
        // Unboxing requires verifiedModel to hold a value by this point; both branches receive the
        // same email, password and activation key models.
        if (verifiedModel.get()) {
            return guice_workflowFactory.createEmailVerificationLoginWorkflow(customizedProperties, emailModel, passwordModel, activationKeyModel);
        } else {
            return guice_workflowFactory.createEmailVerificationWorkflow(customizedProperties, emailModel, passwordModel, activationKeyModel);
        }
    }
}
