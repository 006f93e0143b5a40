/*
 * Checks installer requirements, shows the excess-entitlements error from the caller's model, and
 * always branches to the activation-key workflow with the stored login token. The model's value is
 * returned unchanged from evaluateWorkflow.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.Properties;

public class HasExcessEntitlementsWorkflow extends AbstractBranchingInstallWorkflow<String> {

    private String token;
    private Model<String> hasExcessEntitlements;

    public HasExcessEntitlementsWorkflow(InstallModelFactory modelFactory, InstallCommandStepFactory factory, InstallWorkflowFactory workflowFactory, String token, Properties properties, Model<String> hasExcessEntitlements) {
        super(modelFactory, factory, workflowFactory, properties);
        this.token = token;
        this.hasExcessEntitlements = hasExcessEntitlements;
    }

    @Override
    protected void construct(PanelStepBuilder builder, InstallCommandStepFactory factory) {
        addStep(factory.createCheckInstallerRequirementsStep());
        // Receives the caller's model, so the step works with whatever text that model holds when
        // it runs.
        addStep(factory.createShowExcessEntitlementsErrorStep(hasExcessEntitlements));
    }

    @Override
    protected String evaluateWorkflow(InstallWizardProperties properties) {
        return hasExcessEntitlements.get();
    }

    @Override
    protected Workflow createNewBranch(InstallWorkflowFactory workflowFactory, Properties properties) {
        // The branch does not depend on the model's value; only the token and properties are
        // passed on.
        return workflowFactory.createProvideActivationKeyWorkflow(token, properties);
    }
}
