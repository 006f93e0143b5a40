/*
 * Specialises the abstract background task for removal: the constructor hands the installer,
 * folder, UI, handler, logger and observers to the base class. This subclass supplies only the
 * error title, the unit count, the call that does the work and the accessible status name.
 */
package com.mathworks.installwizard.model;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.Installer;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.ui.WizardUI;

import java.io.File;
import java.io.IOException;

/**
 * Runs the uninstaller as a background task, with progress measured against the installer's total
 * uninstall units.
 */
final class UninstallTask extends AbstractBackgroundTask {

    UninstallTask(final Installer installer,
                  final File installFolder,
                  final WizardUI wizardUI,
                  final ExceptionHandler handler,
                  final AppLogger logger,
                  final InstallStatusObserver... observers) {
        super(installer, installFolder, wizardUI, handler, logger, observers);
    }

    @Override
    public ResourceKeys getErrorTitleResourceKey() {
        return ResourceKeys.ERROR_UNINSTALLER;
    }

    @Override
    protected long calculateTotalUnits(final Installer installer, final File installFolder) {
        // The count comes from the installer for the given folder, not from this task.
        return installer.getUninstallTotalUnits(installFolder);
    }

    @Override
    protected void execute(final Installer installer,
                           final File installFolder,
                           final InstallFlowControlHandler flowControlHandler,
                           final InstallStatusObserver[] observers) throws IOException, InterruptedException {
        // The flow-control handler and observers go straight to the installer, which does the
        // removal; IOException and InterruptedException reach the caller unchanged.
        installer.uninstall(installFolder, flowControlHandler, observers);
    }

    @Override
    public String getAccessibleName() {
        // Localised name that accessibility tools read for this task's status page.
        return ResourceKeys.STATUS_ACCESSIBLE_UNINSTALL.getString();
    }
}
