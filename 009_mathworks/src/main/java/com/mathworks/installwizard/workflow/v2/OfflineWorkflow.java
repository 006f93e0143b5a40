/*
 * Creates its three models from the model factory and shows two panels in order: the license
 * agreement bound to the agree switch, and the key panel bound to hasFik and fik. evaluateWorkflow
 * and createNewBranch both branch on hasFik. When it is set, the typed key leads to the
 * offline-key workflow; otherwise the no-key workflow follows.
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
 * Offline entry: license agreement, then the key panel, which fills hasFik and fik.
 */
final class OfflineWorkflow extends AbstractBranchingInstallWorkflow<String> {
    private final Model<Boolean> agreeToLicense;
    private final Model<Boolean> hasFik;
    private final Model<String> fik;

    OfflineWorkflow(final InstallModelFactory modelFactory,
                    final InstallCommandStepFactory commandStepFactory,
                    final InstallWorkflowFactory workflowFactory,
                    final Properties properties) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        agreeToLicense = modelFactory.createAgreeToLicenseSwitch();
        hasFik = modelFactory.createHasFikSwitch();
        fik = modelFactory.createFikModel();
    }

    @Override
    protected void construct(final PanelStepBuilder panelStepBuilder, final InstallCommandStepFactory commandStepFactory) {
        addStep(commandStepFactory.createLicenseAgreementStep(panelStepBuilder, agreeToLicense));
        addStep(panelStepBuilder.buildFikStep(hasFik, fik));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        // The typed key is part of the value only while "has key" is chosen.
        final StringBuilder builder = new StringBuilder(Boolean.toString(hasFik.get()));
        // Example: "has key" chosen with key K gives "trueK"; not chosen gives "false", whatever
        // text is in fik.
        if (hasFik.get()) {
            builder.append(fik.get());
        }
        return builder.toString();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        if (hasFik.get()) {
            // Passes the current text, not the model, so the offline-key workflow keeps the key as
            // it stood when this branch was built.
            return workflowFactory.createOfflineFikWorkflow(fik.get(), properties);
        }
        // No key chosen: the text in fik is not used.
        return workflowFactory.createNoFikWorkflow();
    }
}
