/*
 * Builds the last part of the uninstall wizard as two steps in a fixed order: the finish panel,
 * then a step that launches deactivation. The constructor only stores what those steps need.
 * construct, called with the wizard's panel step builder, hands the shared controlling-product
 * model to the finish panel, and the installer, folder path and command-line properties to the
 * command step factory.
 */
package com.mathworks.installwizard.uninstall.workflow;

import com.mathworks.install.Installer;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.workflow.AbstractSimpleWorkflow;

import java.io.File;
import java.util.Properties;

/**
 * The finish panel, which tells whether the whole installation was removed, then the deactivation
 * launch when a controlling product was uninstalled.
 */
final class UninstallFinalWorkflow extends AbstractSimpleWorkflow {

    private final Installer install;
    private final File installationFolder;
    private final Properties cmdLineProperties;
    private final Model<Boolean> isControllingProductSelectedModel;
    private final InstallCommandStepFactory commandStepFactory;

    UninstallFinalWorkflow(final Installer install,
                           final File installationFolder,
                           final Properties cmdLineProperties,
                           final Model<Boolean> isControllingProductSelectedModel,
                           final InstallCommandStepFactory commandStepFactory) {
        this.install = install;
        this.installationFolder = installationFolder;
        this.cmdLineProperties = cmdLineProperties;
        this.isControllingProductSelectedModel = isControllingProductSelectedModel;
        this.commandStepFactory = commandStepFactory;
    }

    @Override
    protected void construct(final PanelStepBuilder stepBuilder) {
        addStep(stepBuilder.buildUninstallerFinishStep(isControllingProductSelectedModel));
        // Added after the finish step, so deactivation runs second; the folder goes in as an
        // absolute path even when a relative File was given.
        addStep(commandStepFactory.createLaunchDeactivationStep(
                install, installationFolder.getAbsolutePath(), cmdLineProperties));
    }
}
