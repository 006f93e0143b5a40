/*
 * Shows one login panel that fills username, password and option-state models, then branches
 * either to signing in with the entered credentials or to creating an account. The option state
 * starts as NONE. Both evaluateWorkflow and createNewBranch test it only against LOGIN, so any
 * other state leads to account creation.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.model.OptionSelectedState;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.Properties;

final class LoginPanelWorkflow extends AbstractBranchingInstallWorkflow<String> {
    private final Model<String> username;
    private final Model<String> password;
    private final Model<OptionSelectedState> optionState;

    /**
     * Constructor that initializes the branch factory and the username and password models
     * @param modelFactory
     * @param commandStepFactory
     * @param workflowFactory
     * @param properties
     */
    LoginPanelWorkflow(InstallModelFactory modelFactory,
                       InstallCommandStepFactory commandStepFactory,
                       InstallWorkflowFactory workflowFactory,
                       Properties properties) {

        super(modelFactory, commandStepFactory, workflowFactory, properties);
        this.username = modelFactory.createUserNameModel();
        this.password = modelFactory.createPasswordModel();
        // optionState is a plain ModelImpl created here rather than by the model factory. Its NONE
        // starting value is not LOGIN, so the account-creation branch applies until the panel
        // changes it.
        this.optionState = new ModelImpl<OptionSelectedState>(OptionSelectedState.NONE);
    }

    @Override
    protected void construct(PanelStepBuilder stepBuilder, InstallCommandStepFactory commandStepFactory) {
        addStep(stepBuilder.buildLoginPanelStep(username, password, optionState));
    }

    @Override
    protected String evaluateWorkflow(InstallWizardProperties properties) {
        //Construct a string based on option selected. This will form the constructor key for the branch
        StringBuilder createWorkflowKey = new StringBuilder(optionState.toString());
        boolean loginSelected = optionState.get().equals(OptionSelectedState.LOGIN);
        if (loginSelected) {
            // Credentials join the key only for login. Under login, a changed username or password
            // gives a different key; under other choices it does not.
            createWorkflowKey.append(username.get()).append(password.get());
        }
        return createWorkflowKey.toString();

    }

    @Override
    protected Workflow createNewBranch(InstallWorkflowFactory workflowFactory, Properties properties) {
        // The models are read when the branch is made. With the initial NONE state, or any state
        // other than LOGIN, this falls to createCreateAccountWorkflow.
        boolean loginSelected = optionState.get().equals(OptionSelectedState.LOGIN);
        Workflow workflow;
        if (loginSelected) { //Login to MathWorks Account panel should be displayed
            workflow = workflowFactory.createLoginWorkflow(username.get(), password.get(), properties);
        } else { //Create MathWorks Account panel should be displayed

            workflow = workflowFactory.createCreateAccountWorkflow(properties);
        }
        return workflow;
    }
}
