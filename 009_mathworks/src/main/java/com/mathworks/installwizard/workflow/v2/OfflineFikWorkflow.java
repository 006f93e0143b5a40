/*
 * Holds the key typed offline as a plain string, runs only the installer requirements check, and
 * uses the key itself as the evaluated value. When the next branch is built, the key is stored in
 * the usage data and passed as a string to the has-FIK workflow.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.Properties;

/**
 * Offline, with a key typed on the key panel: the installer requirements, then the has-FIK
 * workflow, which checks the key.
 */
final class OfflineFikWorkflow extends AbstractBranchingInstallWorkflow<String> {
    /**
     * Fixed for the life of this instance; a newly typed key arrives through a new instance, which
     * OfflineWorkflow requests with fik.get().
     */
    private final String fik;
    private final UsageDataCollector usageDataCollector;

    OfflineFikWorkflow(final InstallModelFactory modelFactory,
                       final InstallCommandStepFactory commandStepFactory,
                       final InstallWorkflowFactory workflowFactory,
                       final String fik,
                       final Properties properties,
                       final UsageDataCollector usageDataCollector) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        this.fik = fik;
        this.usageDataCollector = usageDataCollector;
    }

    @Override
    protected void construct(final PanelStepBuilder panelStepBuilder, final InstallCommandStepFactory commandStepFactory) {
        addStep(commandStepFactory.createCheckInstallerRequirementsStep());
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        return fik;
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        // Stored in the session data on every call, before the has-FIK workflow is created.
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_FILE_INSTALLATION_KEY, fik);
        return workflowFactory.createHasFikWorkflow(fik, properties);
    }
}
