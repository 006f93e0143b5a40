/*
 * Shows the Linux installation options page and, when the user asks for symbolic links, checks and
 * prepares the link folder before installation. The constructor gathers every option of the four
 * symbolic-link types into one option model with a string adapter. construct adds a
 * minimal-product note, the options panel and six folder steps, each run under a condition that
 * reads that model. evaluateWorkflow turns all options' contexts and selections into a key, and
 * createNewBranch passes the full option array, link options included, to the installation
 * workflow.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallOptionModelAdapter;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.instutil.MinimalProducts;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.workflow.Condition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LinuxInstallOptionsWorkflow extends AbstractBranchingInstallWorkflow<String> {

    private final Installer installer;
    private final File installFolder;
    private final InstallWizardContext installWizardContext;
    private final ValidatedFik validatedFik;
    private final InstallOption[] installOptions;
    private final Model<Boolean> lnuOnly;
    private InstallOptionModel symbolicLinkOption;
    private DefaultedModel<String> symbolicLinkModel;
    private final Model<String> jitInstallModel;
    private final Model<MinimalProducts> minimalProducts;

    public LinuxInstallOptionsWorkflow(InstallModelFactory modelFactory,
                                       InstallCommandStepFactory commandStepFactory,
                                       InstallWorkflowFactory workflowFactory,
                                       Installer installer,
                                       File installFolder,
                                       InstallWizardContext installWizardContext,
                                       Properties properties,
                                       ValidatedFik validatedFik,
                                       InstallOption[] installOptions,
                                       Model<Boolean> lnuOnly,
                                       Model<String> jitInstallModel,
                                       Model<MinimalProducts> minimalProducts) {

        super(modelFactory, commandStepFactory, workflowFactory, properties);
        this.installer = installer;
        this.installFolder = installFolder;
        this.installWizardContext = installWizardContext;
        this.validatedFik = validatedFik;
        this.installOptions = installOptions;
        this.lnuOnly = lnuOnly;
        this.jitInstallModel = jitInstallModel;
        this.minimalProducts = minimalProducts;

        // The option model and its adapter are assigned together, so a non-null symbolicLinkModel
        // implies a non-null symbolicLinkOption. The programs' link options share the page's one
        // check box and folder. If none is offered, both stay null.
        final List<InstallOption> symbolicLinkOptions = new ArrayList<InstallOption>();
        // Options of any other type fall to the default case: they get no control on this page,
        // but they remain in installOptions and still reach the installation branch.
        for (final InstallOption anInstallOptions : installOptions) {
            switch (anInstallOptions.getType()) {
                case MATLAB_SYMBOLIC_LINK:
                case MEX_SYMBOLIC_LINK:
                case MCC_SYMBOLIC_LINK:
                case MBUILD_SYMBOLIC_LINK:
                    symbolicLinkOptions.add(anInstallOptions);
                    break;
                default:
                    break;
            }
        }
        if (!symbolicLinkOptions.isEmpty()) {
            symbolicLinkOption = modelFactory.createSymbolicLinkOptionModel(
                    symbolicLinkOptions.toArray(new InstallOption[symbolicLinkOptions.size()]));
            symbolicLinkModel = new InstallOptionModelAdapter(symbolicLinkOption);
        }
    }

    @Override
    protected void construct(PanelStepBuilder stepBuilder, InstallCommandStepFactory commandStepFactory) {

        addStep(commandStepFactory.createShowMinimalProductNoteStep(installer, minimalProducts));

        // The panel receives symbolicLinkOption, which is null when no link option was offered.
        addStep(stepBuilder.buildLinuxInstallationOptionsStep(symbolicLinkOption));

        // The six folder steps are created even when symbolicLinkModel is null, but each goes
        // through addSymbolicLinkStep, so its condition is false in that case. In order, they
        // check the typed path for non-English and invalid characters, verify the root directory,
        // check existence, create the folder if it is absent, then confirm permission to create
        // links there.
        addSymbolicLinkStep(commandStepFactory.createCheckPathForNonEnglishCharactersStep(symbolicLinkModel));
        addSymbolicLinkStep(commandStepFactory.createCheckPathForInvalidCharactersStep(symbolicLinkModel));
        addSymbolicLinkStep(commandStepFactory.createVerifyRootDirectoryStep(symbolicLinkModel));
        addSymbolicLinkStep(commandStepFactory.createCheckPathForExistenceStep(symbolicLinkModel));
        addSymbolicLinkStep(commandStepFactory.createCreateFolderIfItDoesNotAlreadyExistStep(symbolicLinkModel));
        addSymbolicLinkStep(commandStepFactory.createCheckSymbolicLinkCreationPermissionsStep(symbolicLinkModel));
    }

    private void addSymbolicLinkStep(final Step theStep) {
        // The condition reads the fields when isSatisfied is called, not when the step is added,
        // so it reflects whether the link box is ticked at that moment. The null check comes
        // first, so symbolicLinkOption is never dereferenced when no link option exists.
        final Condition symbolicLinkCondition = new Condition() {
            @Override
            public boolean isSatisfied() {
                return (symbolicLinkModel != null && symbolicLinkOption.isSelected());
            }
        };

        addConditionalSteps(symbolicLinkCondition, theStep);
    }


    @Override
    protected String evaluateWorkflow(InstallWizardProperties wizardProperties) {
        // The key joins each option's context and selected flag in array order. For example,
        // options with contexts a and b where only a is ticked give atruebfalse, so ticking or
        // clearing any option changes the key.
        StringBuilder contextBuilder = new StringBuilder();
        for (InstallOption anInstallOption : installOptions) {
            contextBuilder.append(anInstallOption.getContext());
            contextBuilder.append(anInstallOption.isSelected());
        }
        return contextBuilder.toString();
    }

    @Override
    protected Workflow createNewBranch(InstallWorkflowFactory workflowFactory, Properties properties) {
        // The branch gets the same installOptions array whose isSelected values form the key
        // above, together with the unchanged installer, folder, FIK and models.
        return workflowFactory.createInstallationWorkflow(installer, installFolder, installWizardContext, properties, validatedFik, installOptions, lnuOnly, jitInstallModel);
    }
}
