/*
 * Stops the wizard from advancing when the chosen folder's path contains characters the configured
 * pattern rejects. It resolves and lower-cases the path, has FolderPathCheckAllPlatforms test it
 * against the pattern, and on failure shows an error whose text is built from the
 * invalid-character string and the resource key.
 */
package com.mathworks.installwizard.command;

import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.ui.WizardUI;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

final class CheckPathForInvalidCharactersStep extends AbstractCommandStep {
    /**
     * Given to validPathChars for the check, while invalidCharsString is only used to word the
     * error.
     */
    private final String pattern;
    private final ResourceKeys folderInvalidPathResourceKey;
    private final DefaultedModel<String> displayedFolder;
    private WizardUI wizardUI;
    private final String invalidCharsString;


    CheckPathForInvalidCharactersStep(final DefaultedModel<String> folder,
                            final WizardUI wizardUI,
                            final String invalidCharsString,
                            final String pattern,
                            final ResourceKeys folderInvalidPathResourceKey) {
        this.displayedFolder = folder;
        this.wizardUI = wizardUI;
        this.invalidCharsString = invalidCharsString;
        this.pattern = pattern;
        this.folderInvalidPathResourceKey = folderInvalidPathResourceKey;
    }

    /**
     * Checks the lower-cased canonical path of the displayed folder against the
     * configured pattern and shows an error if it contains invalid characters.
     *
     * @return True if the path passes the check.
     */
    @Override
    protected boolean forwardVisitStep() {
        final String destinationString = displayedFolder.get();
        String destinationCanonicalPath;
        File dstFolder = new File(destinationString);
        try {
            // The canonical form resolves relative parts such as .. before the check, and
            // lower-casing uses the default locale.
            destinationCanonicalPath = dstFolder.getCanonicalPath().toLowerCase(Locale.getDefault());
        } catch (IOException ioExc) {
            // If the path cannot be resolved, the text as typed is checked instead, without
            // lower-casing.
            destinationCanonicalPath = destinationString;
        }
        if (destinationCanonicalPath == null || !FolderPathCheckAllPlatforms.validPathChars(destinationCanonicalPath, pattern)) {
            String msgTitle = ResourceKeys.FOLDER_ERROR.getString();
            // Returning false after the error keeps the user on the current page.
            wizardUI.showErrorMessage(msgTitle, FolderPathCheckAllPlatforms.getErrorMessage(invalidCharsString, folderInvalidPathResourceKey));
            return false;
        }
        return true;
    }
}
