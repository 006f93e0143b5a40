/*
 * Carries what the installation workflow needs, gathered by earlier workflows, and adds one step
 * before it: the minimal-product note, built from the installer and the minimal-products model.
 * The install options also drive evaluateWorkflow. The folder, context, validated key, lnuOnly and
 * jitInstallModel are only held here so createNewBranch can pass them on. The evaluated string
 * encodes every option's context and selection, so toggling any option changes it.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.instutil.MinimalProducts;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.File;
import java.util.Properties;

/**
 * The Mac install options: the minimal-product note, then the installation workflow with the
 * same options.
 */
final class MacInstallOptionsWorkflow extends AbstractBranchingInstallWorkflow<String> {
    private final Installer installer;
    private final File installFolder;
    private final InstallWizardContext installWizardContext;
    private final ValidatedFik validatedFik;
    private final InstallOption[] installOptions;
    private final Model<Boolean> lnuOnly;
    private final Model<String> jitInstallModel;
    /**
     * Read only by the note step; createNewBranch does not pass it to the installation workflow.
     */
    private final Model<MinimalProducts> minimalProducts;

    MacInstallOptionsWorkflow(final InstallModelFactory modelFactory,
                              final InstallCommandStepFactory commandStepFactory,
                              final InstallWorkflowFactory workflowFactory,
                              final Installer installer,
                              final File installFolder,
                              final InstallWizardContext installWizardContext,
                              final Properties properties,
                              final ValidatedFik validatedFik,
                              final InstallOption[] installOptions,
                              final Model<Boolean> lnuOnly,
                              final Model<String> jitInstallModel,
                              final Model<MinimalProducts> minimalProducts) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        this.installer = installer;
        this.installFolder = installFolder;
        this.installWizardContext = installWizardContext;
        this.validatedFik = validatedFik;
        this.installOptions = installOptions;
        this.lnuOnly = lnuOnly;
        this.jitInstallModel = jitInstallModel;
        this.minimalProducts = minimalProducts;
    }

    @Override
    protected void construct(final PanelStepBuilder stepBuilder, final InstallCommandStepFactory commandStepFactory) {
        addStep(commandStepFactory.createShowMinimalProductNoteStep(installer, minimalProducts));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties wizardProperties) {
        final StringBuilder contextBuilder = new StringBuilder();
        // Appends the context and then the boolean for each option, in array order: contexts A
        // selected and B not give "AtrueBfalse", and an empty array gives "".
        for (final InstallOption option : installOptions) {
            contextBuilder.append(option.getContext()).append(option.isSelected());
        }
        return contextBuilder.toString();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        // Passes the same option array object and the lnuOnly and jitInstallModel models as
        // objects, not their current values.
        return workflowFactory.createInstallationWorkflow(installer, installFolder, installWizardContext, properties,
                validatedFik, installOptions, lnuOnly, jitInstallModel);
    }
}
