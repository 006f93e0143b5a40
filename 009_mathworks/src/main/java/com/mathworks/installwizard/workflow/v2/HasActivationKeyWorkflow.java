/*
 * Resolves an activation key into an entitlement. One step looks up the entitlement for the key
 * using the token, and a second runs the self-association step for the token and key. Evaluation
 * copies the key onto that entitlement and stores it in the wizard properties. The branch records
 * usage data and then continues into the entitlement workflow with the resolved entitlement.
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

final class HasActivationKeyWorkflow extends AbstractBranchingInstallWorkflow<String> {

    private final Model<MWAEntitlement> entitlementModel;
    private final Model<String> activationKey;
    private final Model<String> tokenModel;
    private final UsageDataCollector usageDataCollector;

    HasActivationKeyWorkflow(final InstallModelFactory modelFactory,
                             final InstallCommandStepFactory factory,
                             final InstallWorkflowFactory workflowFactory,
                             final String activationKey,
                             final String token,
                             final Properties properties,
                             final UsageDataCollector usageDataCollector) {
        super(modelFactory, factory, workflowFactory, properties);
        this.usageDataCollector = usageDataCollector;
        this.activationKey = new ModelImpl<>(activationKey);
        // Empty until the lookup step fills it. Evaluation and branching both dereference it, so
        // they depend on that step having stored an entitlement.
        entitlementModel = new ModelImpl<>();
        tokenModel = new ModelImpl<>(token);
    }

    @Override
    protected void construct(final PanelStepBuilder builder, final InstallCommandStepFactory factory) {

        addStep(factory.createGetEntitlementByActivationKeyStep(tokenModel, activationKey, entitlementModel));

        addStep(factory.createAssociateSelfStep(tokenModel, activationKey));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        // Changes the shared entitlement object itself, so the key goes with it into the
        // properties and into the next branch.
        entitlementModel.get().setActivationKey(activationKey.get());
        properties.setEntitlement(entitlementModel.get());
        return entitlementModel.get().getId();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        // Usage data is added each time a branch is created, including the raw key and the token.
        usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_ACTIVATION_KEY_USED, true);
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_ACTIVATION_KEY, activationKey.get());
        usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_TOKEN, tokenModel.get());
        return workflowFactory.createHasEntitlementWorkflow(entitlementModel.get(), tokenModel.get(), properties);
    }
}
