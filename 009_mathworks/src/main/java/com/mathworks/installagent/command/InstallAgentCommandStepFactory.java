package com.mathworks.installagent.command;

import com.mathworks.install.Installer;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.Model;

import java.io.File;
import java.util.List;

/**
 * The steps only the install agent's workflow takes.
 */
public interface InstallAgentCommandStepFactory {

    /**
     * Leaves only the runtime products the application needs (and their dependencies) selected,
     * less those already in the folder, and sets the confirmation text.
     */
    Step createMCRProductSelectionAndGetConfirmationTextStep(Installer installer,
                                                             DefaultedModel<String> installFolder,
                                                             InstallWizardContext context,
                                                             Model<Boolean> isIncrementalModel,
                                                             List<Integer> requiredProducts,
                                                             String applicationName,
                                                             Model<File> userAppInstallLocationModel,
                                                             FileSystem fileSystem,
                                                             Model<Boolean> atLeastOneInstalled,
                                                             Model<String> confirmationTextModel);
}
