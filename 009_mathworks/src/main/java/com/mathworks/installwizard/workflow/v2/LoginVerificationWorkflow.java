/*
 * Runs two command steps in order: the installer requirements check, then the entitlement fetch,
 * which is given the token model and the entitlements model. evaluateWorkflow reduces that state
 * to the token plus the number of entitlements. createNewBranch records the token in the usage
 * data and passes lnuOnly, the entitlements model and the token model to the download-or-install
 * workflow. The entitlements model belongs to this workflow and starts as an empty array, so its
 * length is 0 before the fetch step stores a result.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.instutil.Platform;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.Properties;

/**
 * With a login token: checks the installer requirements and fetches the user's entitlements, then
 * offers to download or install.
 */
final class LoginVerificationWorkflow extends AbstractBranchingInstallWorkflow<String> {
    private final Model<String> tokenModel;
    private final Model<Boolean> lnuOnly;
    private final UsageDataCollector usageDataCollector;
    private final Model<MWAEntitlement[]> entitlements = new ModelImpl<MWAEntitlement[]>(new MWAEntitlement[0]);

    LoginVerificationWorkflow(final InstallModelFactory modelFactory,
                              final InstallCommandStepFactory commandStepFactory,
                              final InstallWorkflowFactory workflowFactory,
                              final Properties properties,
                              final Model<String> tokenModel,
                              final Model<Boolean> lnuOnly,
                              final Model<String> emailModel,
                              final UsageDataCollector usageDataCollector,
                              final String rootDir,
                              final String clientString,
                              final Platform platform) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        this.tokenModel = tokenModel;
        this.lnuOnly = lnuOnly;
        this.usageDataCollector = usageDataCollector;
    }

    @Override
    protected void construct(final PanelStepBuilder panelStepBuilder, final InstallCommandStepFactory commandStepFactory) {
        addStep(commandStepFactory.createCheckInstallerRequirementsStep());
        // Comes after the requirements check and writes into the entitlements model that
        // evaluateWorkflow and the next branch read.
        addStep(commandStepFactory.createGetEntitlementsStep(tokenModel, entitlements));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        // Joins the token text and the count: token "t1" with 3 entitlements gives "t13", and
        // "t10" before the fetch; a null token would give "null" followed by the count.
        return tokenModel.get() + entitlements.get().length;
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        // Stores the token under the usage-data key each time a branch is built, before the new
        // workflow exists.
        usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_TOKEN, tokenModel.get());
        // Passes the entitlements model itself rather than its current array, plus a new empty
        // string model for the next workflow to fill.
        return workflowFactory.createDownloadInstallWorkflow(properties, lnuOnly, entitlements, tokenModel, new ModelImpl<String>());
    }
}
