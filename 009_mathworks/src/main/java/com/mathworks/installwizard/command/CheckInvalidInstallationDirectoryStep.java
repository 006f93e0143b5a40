/*
 * Wizard step that, when moving forward, asks the default file system to parse the chosen folder
 * string. If parsing fails, it logs the exception, shows an invalid-destination error and returns
 * false; otherwise it returns true. Only the string's syntax is checked, and nothing is read from
 * or written to disk.
 */
package com.mathworks.installwizard.command;

import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.ui.WizardUI;

import java.nio.file.InvalidPathException;
import java.nio.file.Paths;

/**
 * Rejects a folder that the file system cannot name.
 */
final class CheckInvalidInstallationDirectoryStep extends AbstractCommandStep {
    private final DefaultedModel<String> folderModel;
    private final WizardUI wizardUI;
    private final ExceptionHandler exceptionHandler;

    CheckInvalidInstallationDirectoryStep(final DefaultedModel<String> folderModel, final WizardUI wizardUI,
                                          final ExceptionHandler exceptionHandler) {
        this.folderModel = folderModel;
        this.wizardUI = wizardUI;
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    boolean forwardVisitStep() {
        try {
            // The returned Path is discarded, because only whether Paths.get throws
            // InvalidPathException matters. Which strings are rejected depends on the platform's
            // file system.
            Paths.get(folderModel.get());
            return true;
        } catch (InvalidPathException e) {
            exceptionHandler.logException(e);
            wizardUI.showErrorMessage(ResourceKeys.DIRECTORY_TITLE.getString(),
                    ResourceKeys.ERROR_INVALID_DESTINATION_FOLDER.getString());
            return false;
        }
    }
}
