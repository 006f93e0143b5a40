/*
 * Validates an entered key and prepares an installer from it. The key is converted into
 * validatedFik, archive reading is finished, an installer is built into installerModel, and a
 * check fills jitInstallModel. A license-number validation step is added under a condition: it
 * applies only in silent mode when jitInstallModel is non-empty. A last step checks the installer
 * for the no-products case. The branch then goes to folder selection, handing on the installer,
 * validated key, context and the shared lnuOnly and jitInstallModel models.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.InstallWizardPropertyKey;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.wizard.PropertyKey;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.workflow.Condition;

import java.util.Properties;

final class HasFikWorkflow extends AbstractBranchingInstallWorkflow<String> {
    protected final Model<ValidatedFik> validatedFik = new ModelImpl<>();
    protected final Model<String> enteredFik;
    protected final Model<Installer> installerModel = new ModelImpl<>();
    private final InstallWizardContext context;
    protected ModelImpl<Boolean> lnuOnly;
    private Model<String> jitInstallModel;
    private Model<String> licenseModel;
    private Properties installProperties;

    HasFikWorkflow(final InstallModelFactory modelFactory, final InstallCommandStepFactory commandStepFactory,
                   final InstallWorkflowFactory workflowFactory, final String enteredFik,
                   final Properties instProps, Properties installProperties) {
        // Delegates to the full constructor with a context newly created by the model factory.
        this(modelFactory, commandStepFactory, workflowFactory, enteredFik, modelFactory.createContext(), instProps,
                installProperties);
    }

    HasFikWorkflow(final InstallModelFactory modelFactory, final InstallCommandStepFactory commandStepFactory,
                   final InstallWorkflowFactory workflowFactory, final String enteredFik,
                   final InstallWizardContext context, final Properties instProps, Properties installProperties) {
        super(modelFactory, commandStepFactory, workflowFactory, instProps);
        // installProperties is kept apart from the instProps given to the base class; the
        // silent-mode condition and the license number read only this one.
        this.installProperties = installProperties;
        this.enteredFik = new ModelImpl<>(enteredFik);
        this.context = context;
        // lnuOnly starts false and jitInstallModel starts empty. The silent-mode condition
        // therefore stays false until the JIT check step writes a non-empty value.
        this.lnuOnly = new ModelImpl<>(false);
        this.jitInstallModel = new ModelImpl<>("");
        // Read once at construction; when the key is absent, the model holds the string "true".
        this.licenseModel = new ModelImpl<>(installProperties.getProperty(InstallWizardPropertyKey.LICENSE_NUMBER.get(), "true"));
    }

    @Override
    protected void construct(final PanelStepBuilder panelBuilder, final InstallCommandStepFactory commandFactory) {
        addStep(commandFactory.createConvertKeyToValidFikStep(this.enteredFik, this.validatedFik));
        addStep(commandFactory.createFinishReadingArchivesStep());
        addStep(commandFactory.createBuildInstallerStep(this.validatedFik, this.installerModel));
        addStep(commandFactory.createCheckJITEnabledFikStep(validatedFik, jitInstallModel));
        addConditionalSteps(new Condition() {
            @Override
            public boolean isSatisfied() {
                // A missing mode counts as interactive. For example, a non-empty JIT value with
                // mode "SILENT" passes because the comparison ignores case, while an unset mode
                // gives "interactive" and the validation step does not apply.
                String installMode = installProperties.getProperty(PropertyKey.MODE.get(), "interactive");
                return !jitInstallModel.get().isEmpty() && installMode.equalsIgnoreCase("silent");
            }
        }, new Step[]{commandFactory.createLicenseNumberValidationStep(licenseModel)});
        addStep(commandFactory.createCheckIfNoProductsInFIKFlowStep(this.installerModel));
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties instProps) {
        // Reads the models the steps filled. The same jitInstallModel and lnuOnly objects go on,
        // so later stages see the values set here.
        return workflowFactory.createFolderSelectionWorkflow(installerModel.get(), instProps, validatedFik.get(), context, lnuOnly, this.jitInstallModel);
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties wizProps) {
        return enteredFik.get();
    }
}
