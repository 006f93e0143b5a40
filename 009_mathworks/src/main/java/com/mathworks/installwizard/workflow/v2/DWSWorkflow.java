/*
 * Runs the update and installer-building stage once a login token, entitlement and validated key
 * are known. It checks for updates, fetches them when they are available, downloads release data,
 * builds the installer from the validated key and checks that it offers products. The same model
 * instances are handed to several steps, so whatever one step stores is what the later steps read,
 * and the order in construct matters. The filled installer model is passed with the folder, key
 * and context models to the post-folder-selection branch.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.webservices.dws.client.rest.model.ReleaseData;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.Properties;

public final class DWSWorkflow extends AbstractBranchingInstallWorkflow<String> {
    /**
     * Shared empty array used as the starting value of the release-data model, so that model holds
     * an empty array rather than nothing until a step replaces it.
     */
    private static final ReleaseData[] NO_RELEASE_DATA = new ReleaseData[0];

    private final Model<String> loginToken;
    private final Model<Boolean> updatesAvailableSwitch;
    private final Model<Boolean> getUpdatesSwitch;
    private final Model<Boolean> enableDLForWebOnlySwitch;
    private final Model<Boolean> enableDLSwitch;
    private final Model<ValidatedFik> validatedFik;
    private final InstallWizardContext context;
    private final Model<Installer> installerModel;
    private final String matlabRoot;
    private Model<MWAEntitlement> entitlement;
    private Model<ReleaseData[]> releaseDataModel;
    private Model<Boolean> lnuOnly;
    private Model<String> jitInstallModel;
    private DefaultedModel<String> installFolderModel;

    protected DWSWorkflow(final InstallModelFactory modelFactory,
                          final InstallCommandStepFactory factory,
                          final InstallWorkflowFactory workflowFactory,
                          final Properties properties,
                          final Model<String> loginToken,
                          final Model<ValidatedFik> validatedFik,
                          final InstallWizardContext context,
                          final Model<MWAEntitlement> entitlement,
                          final String downloadSetting,
                          final Model<Boolean> lnuOnly,
                          final Model<String> jitInstallModel,
                          final DefaultedModel<String> installFolderModel) {
        super(modelFactory, factory, workflowFactory, properties);
        this.loginToken = loginToken;
        this.validatedFik = validatedFik;
        this.context = context;
        this.entitlement = entitlement;
        this.lnuOnly = lnuOnly;
        this.jitInstallModel = jitInstallModel;
        this.installFolderModel = installFolderModel;
        installerModel = new ModelImpl<>();
        // Both switches start false; the check-for-updates step and the always-get step receive
        // these exact instances, so one step's writes are visible to the other.
        updatesAvailableSwitch = new ModelImpl<>(false);
        getUpdatesSwitch = new ModelImpl<>(false);
        // Both download switches come from the factory using the same downloadSetting string.
        enableDLSwitch = modelFactory.createEnableDLSwitchModel(downloadSetting);
        enableDLForWebOnlySwitch = modelFactory.createEnableDLForWebOnlySwitchModel(downloadSetting);
        releaseDataModel = new ModelImpl<>(NO_RELEASE_DATA);
        // Read once at construction and stored as a plain string, so later changes to
        // installFolderModel do not reach the update steps that receive this value.
        matlabRoot = installFolderModel.get();
    }

    @Override
    protected void construct(final PanelStepBuilder builder, final InstallCommandStepFactory factory) {
        // Update steps are queued before the installer is built, and the release-data model is
        // shared between the check step and the get-updates step.
        addStep(factory.createCheckForUpdatesStep(updatesAvailableSwitch, getUpdatesSwitch,
                loginToken, entitlement, releaseDataModel, validatedFik, enableDLSwitch, matlabRoot));

        addStep(factory.createAlwaysGetUpdatesIfAvailableStep(updatesAvailableSwitch, getUpdatesSwitch,
                enableDLForWebOnlySwitch));

        addStep(factory.createGetUpdatesStep(loginToken, getUpdatesSwitch, releaseDataModel, matlabRoot));

        // Writes the built installer into installerModel, which the no-products check and the next
        // branch then read.
        addStep(factory.createBuildInstallerStep(validatedFik, installerModel));

        addStep(factory.createCheckIfNoProductsStep(installerModel));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        // Stores the current folder as the install root in the wizard properties before building
        // the result string.
        properties.setRoot(installFolderModel.get());
        // Joins token, entitlement id and folder with no separator, e.g. token "t1", id "7" and
        // folder "/opt/app" give "t17/opt/app". getId is called directly, so the entitlement model
        // must hold a value here.
        return loginToken.get() + entitlement.get().getId() + installFolderModel.get();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        // Passes the models themselves rather than their current values, so the next branch reads
        // whatever they hold later.
        return workflowFactory.createPostFolderSelectionWorkflow(properties, validatedFik, context,
                lnuOnly, jitInstallModel, installFolderModel, installerModel);
    }

}
