/*
 * Decorates another InstallAgentCommandStepFactory for bat runs. Its one step is obtained from the
 * wrapped factory with all ten arguments forwarded in the same order, so bat runs get exactly the
 * step that factory builds.
 */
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
 * The step factory of bat (automated test) runs; it takes the steps of the factory it wraps.
 */
public final class InstallAgentCommandStepFactoryBat implements InstallAgentCommandStepFactory {
    /**
     * The factory each call delegates to; a null here fails only when the step is requested, not
     * at construction.
     */
    private final InstallAgentCommandStepFactory factory;

    public InstallAgentCommandStepFactoryBat(final InstallAgentCommandStepFactory factory) {
        this.factory = factory;
    }

    public Step createMCRProductSelectionAndGetConfirmationTextStep(final Installer installer,
                                                                    final DefaultedModel<String> installFolder,
                                                                    final InstallWizardContext context,
                                                                    final Model<Boolean> isIncrementalModel,
                                                                    final List<Integer> requiredProducts,
                                                                    final String applicationName,
                                                                    final Model<File> userAppInstallLocationModel,
                                                                    final FileSystem fileSystem,
                                                                    final Model<Boolean> atLeastOneInstalled,
                                                                    final Model<String> confirmationTextModel) {
        // Nothing is added or substituted. A change to the interface's signature must be mirrored
        // here as well as in the wrapped factory, or the argument order can drift between the two.
        return factory.createMCRProductSelectionAndGetConfirmationTextStep(installer, installFolder, context,
                isIncrementalModel, requiredProducts, applicationName, userAppInstallLocationModel, fileSystem,
                atLeastOneInstalled, confirmationTextModel);
    }
}
