/*
 * Checks installer requirements, then shows a panel for choosing one of the given entitlements or
 * entering an activation key, and branches on that choice. The panel writes into the shared
 * selected-entitlement, switch and activation-key models. Evaluation and branching both read the
 * switch to decide which of the two values is in use.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.AccessibleTableFormat;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.Properties;

public final class EntitlementSelectionWorkflow extends AbstractBranchingInstallWorkflow<String> {

    private final Model<MWAEntitlement[]> entitlements;
    private final Model<MWAEntitlement> selectedEntitlement;
    private final AccessibleTableFormat<MWAEntitlement> entitlementTableFormat;
    private final Model<String> activationKey;
    private final Model<Boolean> entitlementSwitch;
    private final String loginToken;

    EntitlementSelectionWorkflow(final InstallModelFactory modelFactory,
                                 final InstallCommandStepFactory factory,
                                 final InstallWorkflowFactory workflowFactory,
                                 final MWAEntitlement[] entitlements,
                                 final String loginToken,
                                 final Properties properties) {
        super(modelFactory, factory, workflowFactory, properties);
        // Wraps the caller's array in a model so that the panel step can read it.
        this.entitlements = new ModelImpl<>(entitlements);
        selectedEntitlement = new ModelImpl<>();
        entitlementTableFormat = modelFactory.createEntitlementTableFormat();
        activationKey = modelFactory.createActivationKeyModel();
        // Filled by the panel. When it is true, evaluation and branching use the selected
        // entitlement; when false, they use the activation key.
        entitlementSwitch = new ModelImpl<>();
        this.loginToken = loginToken;
    }

    @Override
    protected void construct(final PanelStepBuilder builder, final InstallCommandStepFactory factory) {

        addStep(factory.createCheckInstallerRequirementsStep());

        addStep(builder.buildEntitlementSelectionPanelStep(entitlements, selectedEntitlement, entitlementTableFormat,
                                                            entitlementSwitch, activationKey));

    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        // Unboxes the switch, so it must hold a value by the time this runs. The result is the
        // flag followed by the chosen value, e.g. true with id "42" gives "true42", and false with
        // key "K-1" gives "falseK-1".
        final StringBuilder builder = new StringBuilder(Boolean.toString(entitlementSwitch.get()));
        if (entitlementSwitch.get()) {
            builder.append(selectedEntitlement.get().getId());
        } else {
            builder.append(activationKey.get());
        }
        return builder.toString();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        // The login token is forwarded unchanged to whichever branch is created.
        if (entitlementSwitch.get()) {
            return workflowFactory.createHasEntitlementWorkflow(selectedEntitlement.get(), loginToken, properties);
        } else {
            return workflowFactory.createHasActivationKeyWorkflow(activationKey.get(), loginToken, properties);
        }
    }
}
