/*
 * Builds the installer from a key the user entered. Optional DDUX ping and settings steps run
 * first. Then minimal-product mode is reset, the key is validated, archives are read, the
 * installer is built, and the key is checked for Jit or Teu use, with a license-number panel when
 * needed. Models created here start with fixed defaults, are filled by these steps, and are handed
 * to the folder-selection branch.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.instutil.LicenseNumberProvider;
import com.mathworks.instutil.MinimalProducts;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.workflow.Condition;

import java.util.Properties;

final class HasFikWorkflow extends AbstractBranchingInstallWorkflow<String> {

    protected final Model<ValidatedFik> validatedFik;
    private final Model<String> enteredFik;
    protected final Model<Installer> installerModel;
    private final InstallWizardContext context;
    protected ModelImpl<Boolean> lnuOnly;
    private Model<String> jitInstallModel;
    private LicenseNumberProvider licenseNumberProvider;
    private final UsageDataCollector usageDataCollector;
    private final Model<MinimalProducts> minimalProducts;
    private Model<Boolean> isDDUXPingable;
    /**
     * Constant passed to the key-based DDUX settings step.
     */
    private final String token = "DDUX_APP_ID_PLACEHOLDER";
    private final Properties installerProperties;

    HasFikWorkflow(final InstallModelFactory modelFactory, final InstallCommandStepFactory factory,
                   final InstallWorkflowFactory workflowFactory, final String fik,
                   final InstallWizardContext context, final Properties properties,
                   final LicenseNumberProvider licenseNumberProvider,
                   final UsageDataCollector usageDataCollector,
                   final Model<MinimalProducts> minimalProducts, final Properties installerProperties) {
        super(modelFactory, factory, workflowFactory, properties);
        validatedFik = new ModelImpl<>();
        installerModel = new ModelImpl<>();
        this.usageDataCollector = usageDataCollector;
        this.licenseNumberProvider = licenseNumberProvider;
        enteredFik = new ModelImpl<>(fik);
        this.context = context;
        // lnuOnly and isDDUXPingable start false and jitInstallModel starts empty, so the
        // conditional steps that read them are skipped unless an earlier step changes them.
        lnuOnly = new ModelImpl<Boolean>(false);
        isDDUXPingable = new ModelImpl<Boolean>(false);
        jitInstallModel = (Model<String>) new ModelImpl<String>("");
        this.minimalProducts = minimalProducts;
        this.installerProperties = installerProperties;
    }

    @Override
    protected void construct(final PanelStepBuilder builder, final InstallCommandStepFactory factory) {

        addConditionalSteps(new Condition() {
            @Override
            public boolean isSatisfied() {
                // The ping step runs only when the installer properties have no "disablefikddux"
                // entry at all; any value, even an empty one, turns it off.
                return installerProperties.getProperty("disablefikddux") == null;
            }
        }, new Step[]{factory.createGetDDUXPingCallableStep(isDDUXPingable)});

        addConditionalSteps(new Condition() {
            @Override
            public boolean isSatisfied() {
                // isDDUXPingable stays false unless the ping step sets it, so disabling the ping
                // also skips the settings fetch.
                return isDDUXPingable.get();
            }
        }, new Step[]{factory.createGetDDUXSettingsCallableStepForFik(token)});

        addStep(factory.createResetMinimalProductMode(minimalProducts));
        // The key must be validated here, because the installer is built from validatedFik two
        // steps later.
        addStep(factory.createConvertKeyToValidFikStep(enteredFik, validatedFik));
        addStep(factory.createFinishReadingArchivesStep());
        addStep(factory.createBuildInstallerStep(validatedFik, installerModel));
        addStep(factory.createCheckJitOrTeuEnabledFikStep(validatedFik, jitInstallModel, licenseNumberProvider));
        addConditionalSteps(new Condition() {
            @Override
            public boolean isSatisfied() {
                // The license-number panel appears only after the Jit or Teu check has stored a
                // non-empty value and the provider reports a non-empty license use.
                return !jitInstallModel.get().isEmpty() &&
                        !licenseNumberProvider.getLicenseUse().isEmpty();
            }
        }, new Step[]{builder.buildLicenseNumberStep(licenseNumberProvider)});
        addStep(factory.createCheckIfNoProductsInFIKFlowStep(installerModel));

    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        // The JIT license number is logged only when the check stored a non-empty value.
        if (!jitInstallModel.get().isEmpty()) {
            usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_JIT_LICENSE_NUMBER_USED, licenseNumberProvider.getLicenseNumber());
        }
        // lnuOnly is passed as it is; nothing in this workflow changes it from false.
        return workflowFactory.createFolderSelectionWorkflow(installerModel, properties,
                validatedFik.get(), context,
                lnuOnly, jitInstallModel);
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        // Returns the key as entered, not its validated form.
        return enteredFik.get();
    }
}
