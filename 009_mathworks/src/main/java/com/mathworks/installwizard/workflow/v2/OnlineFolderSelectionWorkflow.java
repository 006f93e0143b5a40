package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.Product;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.wizard.PropertyKey;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.workflow.Condition;

import java.util.Properties;

/**
 * Online install: the folder panel and the checks that need no installer yet, then the update
 * check and installer build of the DWS workflow for that folder.
 */
final class OnlineFolderSelectionWorkflow extends AbstractBranchingInstallWorkflow<String> {
    private final Model<ValidatedFik> validatedFik;
    private final InstallWizardContext context;
    private final Model<Boolean> lnuOnly;
    private final Properties installerProperties;
    private final Model<String> jitInstallModel;
    private final Model<MWAEntitlement> entitlement;
    private final Model<String> tokenModel;
    private final DefaultedModel<String> installFolderModel;

    OnlineFolderSelectionWorkflow(final InstallModelFactory modelFactory,
                                  final InstallCommandStepFactory commandStepFactory,
                                  final InstallWorkflowFactory workflowFactory,
                                  final Properties properties,
                                  final Model<ValidatedFik> validatedFik,
                                  final InstallWizardContext context,
                                  final Model<Boolean> lnuOnly,
                                  final Properties installerProperties,
                                  final Model<String> jitInstallModel,
                                  final Model<MWAEntitlement> entitlement,
                                  final Model<String> tokenModel,
                                  final Model<Product[]> productsModel) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        this.validatedFik = validatedFik;
        this.context = context;
        this.lnuOnly = lnuOnly;
        this.installerProperties = installerProperties;
        this.jitInstallModel = jitInstallModel;
        this.entitlement = entitlement;
        this.tokenModel = tokenModel;
        installFolderModel = modelFactory.createInstallFolderModel(productsModel.get());
    }

    @Override
    protected void construct(final PanelStepBuilder builder, final InstallCommandStepFactory factory) {
        addStep(builder.buildFolderSelectionStep(installFolderModel));
        addStep(factory.createCheckPathForNonEnglishCharactersStep(installFolderModel));
        addStep(factory.createCheckPathForInvalidCharactersStep(installFolderModel));
        addStep(factory.createVerifyRootDirectoryStep(installFolderModel));
        addConditionalSteps(new Condition() {
            @Override
            public boolean isSatisfied() {
                return installerProperties.getProperty(PropertyKey.MODE.get(), "interactive").equals("interactive");
            }
        }, new Step[]{factory.createCheckInvalidInstallationDirectoryStep(installFolderModel)});
        addStep(factory.createCreateFolderIfItDoesNotAlreadyExistStep(installFolderModel));
        addStep(factory.createCheckWritePermissionsStep(installFolderModel));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        properties.setRoot(installFolderModel.get());
        return installFolderModel.get();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        return workflowFactory.createDWSWorkflow(properties, validatedFik, context, entitlement, lnuOnly,
                jitInstallModel, tokenModel, installFolderModel);
    }
}
