/*
 * Checks, when the wizard moves forward, the user account entered for the license manager option
 * on a Mac. An unselected option passes at once. Otherwise the trimmed name is rejected if it is
 * root, empty or unknown to the system. Each rejection shows its own error dialog and returns
 * false, so the wizard stays on this step.
 */
package com.mathworks.installwizard.command;

import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.Machine;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.ui.WizardUI;

import java.io.IOException;

/**
 * The license manager service runs as the user named on the option: that user must exist and must
 * not be root.
 */
final class ValidateLicenseServerSelectionMac extends AbstractCommandStep {
    private static final String ROOT = "root";

    private final InstallOptionModel option;
    private final Machine machine;
    private final WizardUI wizardUI;

    ValidateLicenseServerSelectionMac(final InstallOptionModel option, final Machine machine, final WizardUI wizardUI) {
        this.option = option;
        this.machine = machine;
        this.wizardUI = wizardUI;
    }

    @Override
    boolean forwardVisitStep() {
        if (!option.isSelected()) {
            return true;
        }
        // A null context becomes "" so the checks below see an empty name instead of throwing; "
        // root " trims to "root" and is caught by the next test.
        final String user = option.getContext() == null ? "" : option.getContext().trim();
        if (ROOT.equals(user)) {
            wizardUI.showErrorMessage(ResourceKeys.USERNAME_NOT_PERMITTED_TITLE.getString(),
                    ResourceKeys.USERNAME_NOT_PERMITTED_MESSAGE.getString(user));
            return false;
        }
        // The empty test comes first, so id is never run with an empty argument.
        if (user.isEmpty() || !userExists(user)) {
            wizardUI.showErrorMessage(ResourceKeys.USERNAME_UNRECOGNIZED_TITLE.getString(),
                    ResourceKeys.USERNAME_UNRECOGNIZED_MESSAGE.getString(user));
            return false;
        }
        return true;
    }

    /**
     * Runs the system id command for the name and blocks until it ends. Exit code 0 means the
     * account exists; any other code, or a failure to start the process, counts as unknown.
     */
    private static boolean userExists(final String user) {
        try {
            return new ProcessBuilder("id", "-u", user).start().waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            // Restores the interrupt flag that waitFor cleared, so callers further up can still
            // see it.
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
