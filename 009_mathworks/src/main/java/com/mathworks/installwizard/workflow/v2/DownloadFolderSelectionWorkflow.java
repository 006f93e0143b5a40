package com.mathworks.installwizard.workflow.v2;

import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.instutil.AvailablePlatform;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.DefaultedModelImpl;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.model.PlatformModel;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.File;
import java.util.Properties;

/**
 * Download only: the download folder and platform, then reading the archives to download for
 * them.
 */
final class DownloadFolderSelectionWorkflow extends AbstractBranchingInstallWorkflow<String> {
    private final InstallWizardContext context;
    private final String fik;
    private final DefaultedModel<File> downloadFolderModel;
    private final PlatformModel<AvailablePlatform> platformModel;
    private final Model<String[]> archivesModel = new ModelImpl<String[]>();

    DownloadFolderSelectionWorkflow(final InstallModelFactory modelFactory,
                                    final InstallCommandStepFactory commandStepFactory,
                                    final InstallWorkflowFactory workflowFactory,
                                    final Properties properties,
                                    final InstallWizardContext context,
                                    final String fik) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        this.context = context;
        this.fik = fik;
        downloadFolderModel = new DefaultedModelImpl<File>(modelFactory.createDownloadFolderModel().get());
        platformModel = modelFactory.createPlatformModel();
    }

    @Override
    protected void construct(final PanelStepBuilder panelStepBuilder, final InstallCommandStepFactory commandStepFactory) {
        addStep(panelStepBuilder.buildDownloadFolderSelectionStep(downloadFolderModel, platformModel));
        addStep(commandStepFactory.createCheckDownloadPathForInvalidCharactersStep(downloadFolderModel));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        return downloadFolderModel.get().getAbsolutePath();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        return workflowFactory.createReadArchivesWorkflow(fik, properties, context, downloadFolderModel, platformModel, archivesModel);
    }
}
