/*
 * Drives the install path taken when a key and a login token are both available, as a chain of
 * command steps that communicate through shared models. The entered key is passed with an empty
 * validated-key model to a conversion step, update steps use the token, entitlement and release
 * data, the entitlement is then handed to the LNU-only, license-provider and JIT steps, and an
 * installer step fills installerModel from the validated key. createNewBranch reads installerModel
 * and validatedFik when it is called, so the folder-selection workflow it builds depends on those
 * steps having run.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.instutil.LicenseNumberProvider;
import com.mathworks.internal.dws.client.ReleaseData;
import com.mathworks.internal.mwaws.client.v6.MWAEntitlement;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

final class DWSEnabledHasFikWorkflow extends AbstractBranchingInstallWorkflow<String> {
    /**
     * Shared zero-length array used as the starting release data, so anything reading the model
     * before updates are fetched finds an empty array rather than no value.
     */
    private static final ReleaseData[] NO_RELEASE_DATA = new ReleaseData[0];
    private final ModelImpl<String> loginToken;
    private final Model<Boolean> updatesAvailableSwitch;
    private final Model<Boolean> getUpdatesSwitch;
    private final Model<Boolean> enableDLSwitch;
    private final Model<ValidatedFik> validatedFik;
    private final Model<String> enteredFik;
    private final InstallWizardContext context;
    private final LicenseNumberProvider licenseNumberProvider;
    private Model<MWAEntitlement> entitlement;
    private Model<ReleaseData[]> releaseDataModel;
    private ModelImpl<Boolean> lnuOnly;
    private ModelImpl<String> jitInstallModel;

    private final Model<Installer> installerModel;

    DWSEnabledHasFikWorkflow(final InstallModelFactory modelFactory,
                             final InstallCommandStepFactory commandStepFactory,
                             final InstallWorkflowFactory workflowFactory,
                             final String enteredFik,
                             final String loginToken,
                             final InstallWizardContext context,
                             final Properties properties,
                             final Model<MWAEntitlement> entitlement,
                             final String lnuKey,
                             final LicenseNumberProvider licenseNumberProvider) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        // The plain key and token are wrapped in models so steps created in construct read them
        // the same way as values produced by other steps.
        this.enteredFik = new ModelImpl<String>(enteredFik);
        this.context = context;
        this.lnuOnly = new ModelImpl<Boolean>(false);
        this.entitlement = entitlement;
        this.loginToken = new ModelImpl<String>(loginToken);
        // Both update switches start false and are passed as the same instances to the check,
        // always-get and get-updates steps in construct.
        this.updatesAvailableSwitch = new ModelImpl<Boolean>(false);
        this.getUpdatesSwitch = new ModelImpl<Boolean>(false);
        this.validatedFik = new ModelImpl<ValidatedFik>();
        this.releaseDataModel = new ModelImpl<ReleaseData[]>(NO_RELEASE_DATA);
        this.installerModel = new ModelImpl<Installer>();
        // Unlike the other switches, this one is built by the model factory from the LNU key
        // rather than given a fixed starting value.
        this.enableDLSwitch = modelFactory.createEnableDLSwitchModel(lnuKey);
        this.jitInstallModel = new ModelImpl("");
        this.licenseNumberProvider = licenseNumberProvider;
    }

    @Override
    protected void construct(
            final PanelStepBuilder stepBuilder,
            final InstallCommandStepFactory commandStepFactory) {
        new ModelImpl<Map<String, String>>().set(new HashMap<String, String>());

        // Each model passed below is an instance held by this workflow, so a value one step writes
        // into it is what later steps and createNewBranch read; validatedFik goes to the
        // conversion step before the update and installer steps, and that order should be kept
        // when steps are added or moved.
        this.addStep(commandStepFactory.createFinishReadingArchivesStep());

        this.addStep(
                commandStepFactory.createConvertKeyToValidFikStep(enteredFik, validatedFik)
        );

        this.addStep(commandStepFactory.createCheckForUpdatesStep(
                updatesAvailableSwitch,
                getUpdatesSwitch,
                loginToken,
                entitlement,
                releaseDataModel,
                validatedFik,
                enableDLSwitch));

        this.addStep(commandStepFactory.createAlwaysGetUpdatesIfAvailableStep(
                updatesAvailableSwitch,
                getUpdatesSwitch
        ));

        this.addStep(commandStepFactory.createGetUpdatesStep(
                loginToken,
                getUpdatesSwitch,
                releaseDataModel
        ));

        this.addStep(commandStepFactory.createIsLNUOnlyStep(
                entitlement,
                lnuOnly));

        this.addStep(commandStepFactory.createUpdateLicenseProviderStep(entitlement, licenseNumberProvider));

        this.addStep(commandStepFactory.createCheckJITEnabledEntitlementStep(entitlement, jitInstallModel));

        // installerModel, filled from validatedFik here, is then passed to the no-products check
        // and read by createNewBranch.
        this.addStep(commandStepFactory.createBuildInstallerStep(validatedFik, installerModel));

        this.addStep(commandStepFactory.createCheckIfNoProductsStep(installerModel));
    }

    /**
     * Reads the current values of installerModel and validatedFik at the time of the call, but
     * passes the lnuOnly and jitInstallModel models themselves, so the folder-selection workflow
     * sees later changes to those two.
     */
    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory,
                                       final Properties oldActivationProperties) {
        return workflowFactory.createFolderSelectionWorkflow(
            installerModel.get(),
            oldActivationProperties,
            validatedFik.get(),
            context,
            lnuOnly,
            jitInstallModel
        );
    }

    /**
     * The evaluation value is the key text given to the constructor; the properties argument does
     * not affect it.
     */
    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        return enteredFik.get();
    }

}
