/*
 * Runs the installation stage. It applies the chosen install options through two option steps,
 * shows a confirmation panel, loads the file list for the target folder, and runs the install as a
 * background task behind a status panel. It then branches into the post-installation workflow,
 * first recording usage-data opt-in facts. The install task, confirmation text and download folder
 * model are fixed in the constructor. The same options copy and the lnuOnly and jitInstallModel
 * objects are handed on to the next workflow.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.install.udc.UdcUtil;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.File;
import java.util.Properties;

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

    InstallationWorkflow(final InstallModelFactory modelFactory, final InstallCommandStepFactory commandStepFactory,
                         final InstallWorkflowFactory workflowFactory, final Installer install,
                         final File installationFolder, final InstallWizardContext installWizardContext,
                         final Properties instProps, final ValidatedFik fik, final InstallOption[] installOptions,
                         final Model<Boolean> lnuOnly, UsageDataCollector usageDataCollector, final Model<String> jitInstallModel) {
        super(modelFactory, commandStepFactory, workflowFactory, instProps);
        this.install = install;
        this.installWizardContext = installWizardContext;
        this.fik = fik;
        this.lnuOnly = lnuOnly;
        this.usageDataCollector = usageDataCollector;
        // clone copies the array, so later changes to the caller's array slots do not alter the
        // options this workflow applies or passes on. The InstallOption objects themselves are
        // still shared.
        this.installOptions = installOptions.clone();
        this.installationFolder = installationFolder;
        // The download folder model is created here rather than passed in. Its current value feeds
        // the install task once, and the model itself goes on to the post-installation workflow.
        this.downloadFolderModel = modelFactory.createDownloadFolderModel();
        this.confText = installWizardContext.buildConfirmationText(installationFolder, install);
        this.installTask = modelFactory.createInstallTask(install, installationFolder, downloadFolderModel.get());
        this.jitInstallModel = jitInstallModel;
    }

    @Override
    protected void construct(final PanelStepBuilder panelBuilder, final InstallCommandStepFactory commandFactory) {
        // Both option steps run before the confirmation panel and the install task, in this order,
        // using the same cloned array.
        addStep(commandFactory.setInstallOptionsForPolyspaceStep(installOptions));
        addStep(commandFactory.createApplyInstallationOptionSelection(install, installOptions));
        addStep(panelBuilder.buildConfirmationStep(confText));
        addStep(commandFactory.createLoadFileListDataStep(installationFolder));
        addStep(commandFactory.createRunTaskStep(panelBuilder.buildStatusStep(installTask, false),
                                                 installTask));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties wizProps) {
        // Returns the empty string on every call; createNewBranch below builds the next workflow
        // without using this value.
        return "";
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties instProps) {
        final UdcUtil udcUtil = UdcUtil.getInstance();
        final boolean ddux = udcUtil.isDdux();
        final boolean dduxSelected = udcUtil.isDduxSelected();
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_OPT_IN_SHOWN, ddux);
        // Selection is recorded as ddux && dduxSelected, so it counts only when the opt-in was
        // shown. For example, ddux false with dduxSelected true records shown=false and
        // selected=false.
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_OPT_IN_SELECTED, ddux && dduxSelected);
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_OPT_IN_KEY, udcUtil.getSessionKey());
       // Passes on the same folder, download folder model, context, validated key, installer,
       // options copy and shared models, so the post-installation stage works on the objects this
       // stage installed with.
       return workflowFactory.createPostInstallationWorkflow(instProps,
              installationFolder,downloadFolderModel,
              installWizardContext, fik, install, installOptions, lnuOnly, jitInstallModel);
    }
}
