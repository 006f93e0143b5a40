/*
 * Wizard step that, when moving forward, tests the chosen download folder's absolute path against
 * a regular expression. If the test fails, it shows a folder error that names the disallowed
 * characters. Whoever constructs the step supplies the pattern, the character list and the message
 * key.
 */
package com.mathworks.installwizard.command;

import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.ui.WizardUI;

import java.io.File;

/**
 * Rejects a download folder whose path fails the platform's character pattern.
 */
final class CheckDownloadPathForInvalidCharactersStep extends AbstractCommandStep {
    private final DefaultedModel<File> downloadFolder;
    private final WizardUI wizardUI;
    /**
     * This text only fills the error message; the check itself uses pattern alone.
     */
    private final String invalidCharsString;
    private final String pattern;
    private final ResourceKeys resourceKey;

    CheckDownloadPathForInvalidCharactersStep(final DefaultedModel<File> downloadFolder, final WizardUI wizardUI,
                                              final String invalidCharsString, final String pattern,
                                              final ResourceKeys resourceKey) {
        this.downloadFolder = downloadFolder;
        this.wizardUI = wizardUI;
        this.invalidCharsString = invalidCharsString;
        this.pattern = pattern;
        this.resourceKey = resourceKey;
    }

    @Override
    boolean forwardVisitStep() {
        // getAbsolutePath resolves a relative folder against the current working directory, so the
        // whole resolved path, parent folders included, must match the pattern.
        if (!FolderPathCheckAllPlatforms.validPathChars(downloadFolder.get().getAbsolutePath(), pattern)) {
            wizardUI.showErrorMessage(ResourceKeys.FOLDER_ERROR.getString(),
                    FolderPathCheckAllPlatforms.getErrorMessage(invalidCharsString, resourceKey));
            // After the dialog, false reports the failed check to the caller of forwardVisitStep.
            return false;
        }
        return true;
    }
}
