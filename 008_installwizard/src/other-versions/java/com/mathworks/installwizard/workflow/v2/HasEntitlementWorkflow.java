/*
 * Turns a chosen entitlement into a key. One step fetches the key for the entitlement into fik,
 * the next validates it into validatedFik, and a third finishes reading archives. After the steps,
 * evaluateWorkflow stores the entitlement on the wizard properties and yields the key string.
 * createNewBranch then records the entitlement type flag, id and license number as usage data.
 * Finally it branches into the DWS-enabled has-key workflow with the key, login token, license
 * number and entitlement model.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.ValidatedFik;
import com.mathworks.install.udc.UdcUtil;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.internal.mwaws.client.v6.MWAEntitlement;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.Properties;

/*
    This workflow creates a way to provide valid FIK using entitlement.

 */
final class HasEntitlementWorkflow extends AbstractBranchingInstallWorkflow<String> {
    /**
     * Compared with equals against the entitlement type id in createNewBranch, so the id must
     * match this text exactly.
     */
    public static final String TSUR_ID = "288";
    private final Model<MWAEntitlement> selectedEntitlement;
    private final String loginToken;
    private final Model<String> fik;
    private final Model<ValidatedFik> validatedFik;
    private final UsageDataCollector usageDataCollector;

    HasEntitlementWorkflow(final InstallModelFactory modelFactory,
                           final InstallCommandStepFactory commandStepFactory,
                           final InstallWorkflowFactory workflowFactory, final MWAEntitlement entitlement,
                           final String loginToken, final Properties instProperties,
                           UsageDataCollector usageDataCollector) {
        super(modelFactory, commandStepFactory, workflowFactory, instProperties);
        this.usageDataCollector = usageDataCollector;
        // fik and validatedFik are created without an initial value. The steps in construct are
        // the only shown code that fills them, so evaluateWorkflow and createNewBranch rely on
        // those steps having run.
        fik = new ModelImpl<>();
        validatedFik = new ModelImpl<>();
        // Wrapped in a model so the same object can be handed to the next workflow; no shown code
        // replaces its value.
        this.selectedEntitlement = new ModelImpl<>(entitlement);
        this.loginToken = loginToken;
    }

    @Override
    protected void construct(PanelStepBuilder panelBuilder, InstallCommandStepFactory commandFactory) {
        addStep(commandFactory.createGetFikStep(this.selectedEntitlement, this.fik));
        addStep(commandFactory.createConvertKeyToValidFikStep(this.fik, this.validatedFik));
        addStep(commandFactory.createFinishReadingArchivesStep());
    }

    @Override
    protected String evaluateWorkflow(InstallWizardProperties properties) {
        // The entitlement is set before the key is returned, so the properties hold the
        // entitlement that matches the returned key.
        properties.setEntitlement(selectedEntitlement.get());
        return fik.get();
    }

    @Override
    protected Workflow createNewBranch(InstallWorkflowFactory workflowFactory, Properties currentInstallProperties) {

        // Record whether the selected entitlement is a TSUR entitlement
        UdcUtil.getInstance().setTsur(selectedEntitlement.get().getEntitlementTypeId().equals(TSUR_ID));
        // Entitlement id and license number are read from the same model object that is passed on
        // below.
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_ENTITLEMENT_ID, selectedEntitlement.get().getId());
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_LICENSE_NUMBER, selectedEntitlement.get().getLicenseNumber());
        return workflowFactory.createDWSEnabledHasFikWorkflow(fik.get(), loginToken, selectedEntitlement.get().getLicenseNumber(), currentInstallProperties, selectedEntitlement);
    }
}
