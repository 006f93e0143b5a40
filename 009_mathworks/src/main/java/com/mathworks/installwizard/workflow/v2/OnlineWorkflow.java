/*
 * Creates the agree-to-license switch from the model factory, shows only the license agreement
 * step, and reports the switch as "true" or "false". The next branch takes only the properties and
 * does not depend on the switch value.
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
 * Online entry (the services were reached from the welcome panel): the license agreement, then
 * always the login panel.
 */
final class OnlineWorkflow extends AbstractBranchingInstallWorkflow<String> {
    private final Model<Boolean> agreeToLicense;

    OnlineWorkflow(final InstallModelFactory modelFactory,
                   final InstallCommandStepFactory commandStepFactory,
                   final InstallWorkflowFactory workflowFactory,
                   final Properties properties) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        agreeToLicense = modelFactory.createAgreeToLicenseSwitch();
    }

    @Override
    protected void construct(final PanelStepBuilder panelStepBuilder, final InstallCommandStepFactory commandStepFactory) {
        addStep(commandStepFactory.createLicenseAgreementStep(panelStepBuilder, agreeToLicense));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        // The switch value is unboxed for Boolean.toString, so it must be non-null here.
        return Boolean.toString(agreeToLicense.get());
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        // The switch is not passed on; the login panel workflow gets only the properties.
        return workflowFactory.createLoginPanelWorkflow(properties);
    }
}
