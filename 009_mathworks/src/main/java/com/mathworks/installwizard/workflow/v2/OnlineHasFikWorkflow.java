/*
 * Starts from the key of the chosen entitlement and a login token, each wrapped in a model owned
 * here. Steps run in this order: reset the minimal-products model, convert the key into
 * validatedFik, run a check given validatedFik, jitInstallModel and the license number provider,
 * then show the license number panel when the JIT value and the license use are both non-empty.
 * The evaluated value is the entered key. createNewBranch may record the license number, then
 * passes validatedFik, lnuOnly, jitInstallModel and the token model to the online folder
 * selection, with an empty product array.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.Product;
import com.mathworks.install.ValidatedFik;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.instutil.LicenseNumberProvider;
import com.mathworks.instutil.MinimalProducts;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.workflow.Condition;

import java.util.Properties;

/**
 * The key of the chosen entitlement, after login: converts and checks it, asks for a license
 * number when the key needs one, then the online folder selection.
 */
final class OnlineHasFikWorkflow extends AbstractBranchingInstallWorkflow<String> {
    private final Model<String> enteredFik;
    private final Model<String> tokenModel;
    /**
     * Empty until the conversion step fills it; the check step reads it, and it is passed on as a
     * model.
     */
    private final Model<ValidatedFik> validatedFik = new ModelImpl<ValidatedFik>();
    /**
     * No step here receives it; it starts false and goes to the next branch unchanged by this
     * workflow's code.
     */
    private final Model<Boolean> lnuOnly = new ModelImpl<Boolean>(false);
    // Empty means no JIT install; the conditions below call isEmpty on it.
    private final Model<String> jitInstallModel = new ModelImpl<String>("");
    private final InstallWizardContext context;
    private final Model<MWAEntitlement> entitlement;
    private final LicenseNumberProvider licenseNumberProvider;
    private final UsageDataCollector usageDataCollector;
    private final Model<MinimalProducts> minimalProducts;

    OnlineHasFikWorkflow(final InstallModelFactory modelFactory,
                         final InstallCommandStepFactory commandStepFactory,
                         final InstallWorkflowFactory workflowFactory,
                         final String fik,
                         final String token,
                         final InstallWizardContext context,
                         final Properties properties,
                         final Model<MWAEntitlement> entitlement,
                         final LicenseNumberProvider licenseNumberProvider,
                         final UsageDataCollector usageDataCollector,
                         final Model<MinimalProducts> minimalProducts) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        enteredFik = new ModelImpl<String>(fik);
        tokenModel = new ModelImpl<String>(token);
        this.context = context;
        this.entitlement = entitlement;
        this.licenseNumberProvider = licenseNumberProvider;
        this.usageDataCollector = usageDataCollector;
        this.minimalProducts = minimalProducts;
    }

    @Override
    protected void construct(final PanelStepBuilder builder, final InstallCommandStepFactory factory) {
        // Resets the shared minimal-products model before any key step runs.
        addStep(factory.createResetMinimalProductMode(minimalProducts));
        addStep(factory.createConvertKeyToValidFikStep(enteredFik, validatedFik));
        addStep(factory.createCheckJitOrTeuEnabledFikStep(validatedFik, jitInstallModel, licenseNumberProvider));
        // Evaluated when the steps run, so it sees the JIT value the check step left; a non-empty
        // JIT value with empty license use still skips the panel.
        addConditionalSteps(new Condition() {
            @Override
            public boolean isSatisfied() {
                return !jitInstallModel.get().isEmpty() && !licenseNumberProvider.getLicenseUse().isEmpty();
            }
        }, new Step[]{builder.buildLicenseNumberStep(licenseNumberProvider)});
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        return enteredFik.get();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        if (!jitInstallModel.get().isEmpty()) {
            // Recorded for any non-empty JIT value, whether or not the license number panel was
            // shown.
            usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_JIT_LICENSE_NUMBER_USED, licenseNumberProvider.getLicenseNumber());
        }
        // The new empty product array is what the folder selection builds its folder models from.
        return workflowFactory.createOnlineFolderSelectionWorkflow(properties, validatedFik, context, lnuOnly,
                jitInstallModel, entitlement, tokenModel, new ModelImpl<Product[]>(new Product[0]));
    }
}
