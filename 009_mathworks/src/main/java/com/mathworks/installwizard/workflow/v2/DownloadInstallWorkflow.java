/*
 * Shows the download-or-install panel and branches on the choice made there. The key joins the
 * download-only flag and the login token, so changing either one rebuilds the branch. Download
 * only goes to the folder selection. Installing goes to the activation-key workflow when the
 * entitlements model holds an empty array, and to entitlement selection otherwise. Each rebuild
 * also records the download-only choice in the usage data.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.Properties;

/**
 * The download-or-install choice. Installing goes on to the entitlements of the login, or to an
 * activation key when the login has none.
 */
final class DownloadInstallWorkflow extends AbstractBranchingInstallWorkflow<String> {
    private final Model<MWAEntitlement[]> entitlements;
    private final Model<String> tokenModel;
    private final UsageDataCollector usageDataCollector;
    private final Model<String> fikModel;
    /**
     * Starts false, so install is the choice until the panel changes it.
     */
    private final Model<Boolean> downloadOnly = new ModelImpl<Boolean>(false);

    DownloadInstallWorkflow(final InstallModelFactory modelFactory,
                            final InstallCommandStepFactory commandStepFactory,
                            final InstallWorkflowFactory workflowFactory,
                            final Properties properties,
                            final Model<Boolean> lnuOnly,
                            final Model<MWAEntitlement[]> entitlements,
                            final Model<String> tokenModel,
                            final UsageDataCollector usageDataCollector,
                            final Model<String> fikModel) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        this.entitlements = entitlements;
        this.tokenModel = tokenModel;
        this.usageDataCollector = usageDataCollector;
        this.fikModel = fikModel;
    }

    @Override
    protected void construct(final PanelStepBuilder panelStepBuilder, final InstallCommandStepFactory commandStepFactory) {
        addStep(panelStepBuilder.buildDownloadInstallPanelStep(downloadOnly));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        // Example: install with token "t1" gives "falset1"; ticking download only makes it
        // "truet1", and the next getBranch builds a new branch. A null token appears as "null" in
        // the text.
        return downloadOnly.get() + tokenModel.get();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        // Recorded on every rebuild, not once per session.
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_DOWNLOAD_ONLY, downloadOnly.get());
        if (downloadOnly.get()) {
            // fikModel is read here, when the branch is built; a later change to it alone does not
            // alter the key.
            return workflowFactory.createDownloadFolderSelectionWorkflow(fikModel.get(), properties);
        }
        // entitlements.get() must not be null at this point, because its length is read.
        if (entitlements.get().length == 0) {
            return workflowFactory.createProvideActivationKeyWorkflow(tokenModel.get(), properties);
        }
        return workflowFactory.createEntitlementSelectionWorkflow(entitlements.get(), tokenModel.get(), properties);
    }
}
