/*
 * Confirms and runs the installation, then records opt-in usage data and branches to
 * post-installation. The constructor fixes everything the run needs: it copies the option array,
 * creates the download folder model, builds the confirmation text and creates the install task.
 * That task gets the installer, the folder and the download folder as read at that moment.
 * construct adds the option steps, the confirmation panel, file-list loading and the task run.
 * evaluateWorkflow returns a constant, so the key never depends on user input.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.install.udc.UdcUtil;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.install_task.BackgroundTask;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.File;
import java.util.Properties;

/**
 * Workflow for installing the application.
 */
final class InstallationWorkflow extends AbstractBranchingInstallWorkflow<String> {

    private final String confText;
    private final BackgroundTask installTask;
    private final Installer install;
    private final InstallWizardContext installWizardContext;
    private final ValidatedFik fik;
    private final Model<Boolean> lnuOnly;
    private final UsageDataCollector usageDataCollector;
    private final InstallOption[] installOptions;
    private File installationFolder;
    private Model<File> downloadFolderModel;
    private final Model<String> jitInstallModel;

    /**
     * Constructs a new InstallationWorkflow from given model and command step factories and workflow factory.
     *
     * @param modelFactory The model factory used to supply, amongst other things, the install task model.
     * @param commandStepFactory The command step factory used to construct the initial steps.
     * @param workflowFactory The workflow factory used to create the branch when this workflow exits.
     */
    InstallationWorkflow(InstallModelFactory modelFactory,
                         InstallCommandStepFactory commandStepFactory,
                         InstallWorkflowFactory workflowFactory,
                         Installer install,
                         File installationFolder,
                         InstallWizardContext installWizardContext,
                         Properties properties,
                         ValidatedFik fik,
                         final InstallOption[] installOptions,
                         final Model<Boolean> lnuOnly,
                         final UsageDataCollector usageDataCollector,
                         final Model<String> jitInstallModel) {

        super(modelFactory, commandStepFactory, workflowFactory, properties);
        this.install = install;
        this.installWizardContext = installWizardContext;
        this.fik = fik;
        this.lnuOnly = lnuOnly;
        this.usageDataCollector = usageDataCollector;
        // clone gives this workflow its own array, so later changes to the caller's array slots do
        // not affect it. The InstallOption objects themselves are still shared.
        this.installOptions = installOptions.clone();
        this.installationFolder = installationFolder;
        // The download folder model must exist before the install task is made below, because the
        // task receives its current value. A folder set into the model later does not change the
        // File already given to that task, but the model itself is passed on to the
        // post-installation branch.
        this.downloadFolderModel = modelFactory.createDownloadFolderModelForInstallWorkflow();
        // Confirmation text is computed once here, so the confirmation panel shows the folder and
        // installer as they were at construction.
        this.confText = installWizardContext.buildConfirmationText(installationFolder, install);
        this.installTask = modelFactory.createInstallTask(install, installationFolder, downloadFolderModel.get());
        this.jitInstallModel = jitInstallModel;
    }

    @Override
    protected void construct(PanelStepBuilder stepBuilder, InstallCommandStepFactory commandStepFactory) {
        addStep(commandStepFactory.setInstallOptionsForPolyspaceStep(installOptions));
        addStep(commandStepFactory.createApplyInstallationOptionSelection(install, installOptions));
        addStep(stepBuilder.buildConfirmationStep(confText));
        addStep(commandStepFactory.createLoadFileListDataStep(installationFolder));
        // The status panel is built for the same installTask instance that the run step executes.
        // Both are added after the options are applied and the file list is loaded.
        addStep(commandStepFactory.createRunTaskStep(stepBuilder.buildStatusStep(installTask, false), installTask));
    }

    @Override
    protected String evaluateWorkflow(InstallWizardProperties installWizardProperties) {
        return "";
    }

    @Override
    protected Workflow createNewBranch(InstallWorkflowFactory workflowFactory, Properties properties) {
        final UdcUtil udcInstance = UdcUtil.getInstance();
        final boolean duxEnabled = udcInstance.isDduxEnabled();
        final boolean duxCheckboxOnUISelected = udcInstance.isDduxCheckboxOnUISelected();
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_OPT_IN_SHOWN, duxEnabled);
        // Selected is recorded as enabled and ticked. With the feature disabled but the box
        // ticked, SHOWN and SELECTED are both false. With it enabled and the box clear, SHOWN is
        // true and SELECTED is false.
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_OPT_IN_SELECTED, duxEnabled && duxCheckboxOnUISelected);
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_OPT_IN_KEY, udcInstance.getSessionKey());
        return workflowFactory.createPostInstallationWorkflow(properties, installationFolder, downloadFolderModel, installWizardContext, fik, install, installOptions, lnuOnly, jitInstallModel);
    }
}
