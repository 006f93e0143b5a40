/*
 * Gets the key for a chosen entitlement and prepares it for installation. After fetching settings
 * for the entitlement, one step stores the key in fik, the next converts it into a validated key,
 * and archive reading is finished. Evaluation puts the entitlement into the wizard properties and
 * returns the key string. The branch logs the entitlement id and license number, then continues
 * with the key, token, license number and the entitlement model.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.ValidatedFik;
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

final class HasEntitlementWorkflow extends AbstractBranchingInstallWorkflow<String> {

    public static final String TSUR_ID = "288";

    private final Model<MWAEntitlement> selectedEntitlement;
    private final String loginToken;
    private final Model<String> fik;
    private final Model<ValidatedFik> validatedFik;
    private final UsageDataCollector usageDataCollector;

    HasEntitlementWorkflow(final InstallModelFactory modelFactory,
                           final InstallCommandStepFactory factory,
                           final InstallWorkflowFactory workflowFactory,
                           final MWAEntitlement entitlement,
                           final String loginToken,
                           final Properties properties,
                           final UsageDataCollector usageDataCollector) {
        super(modelFactory, factory, workflowFactory, properties);
        this.usageDataCollector = usageDataCollector;
        // Both start empty. The get-key step writes fik and the conversion step reads it to fill
        // validatedFik, so those steps must keep this order.
        fik = new ModelImpl<>();
        validatedFik = new ModelImpl<>();
        selectedEntitlement = new ModelImpl<>(entitlement);
        this.loginToken = loginToken;
    }

    @Override
    protected void construct(final PanelStepBuilder builder, final InstallCommandStepFactory factory) {


        addStep(factory.createGetDDUXSettingsCallableStep(selectedEntitlement, loginToken));
        addStep(factory.createGetFikStep(selectedEntitlement, fik));

        addStep(factory.createConvertKeyToValidFikStep(fik, validatedFik));
        addStep(factory.createFinishReadingArchivesStep());
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        properties.setEntitlement(selectedEntitlement.get());
        // The result depends only on the key, not on which entitlement was used.
        return fik.get();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_ENTITLEMENT_ID, selectedEntitlement.get().getId());
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_LICENSE_NUMBER, selectedEntitlement.get().getLicenseNumber());
        // Passes the entitlement model itself alongside the license number read from it.
        return workflowFactory.createDWSEnabledHasFikWorkflow(fik.get(), loginToken, selectedEntitlement.get().getLicenseNumber(), properties, selectedEntitlement);
    }

}
