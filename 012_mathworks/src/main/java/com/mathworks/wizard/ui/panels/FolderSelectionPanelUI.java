/*
 * Wizard page where the user picks an installation folder and sees the disk space available and
 * required for it. Every edit of the folder text field runs a document observer that writes the
 * scrubbed path into the defaulted model and starts background updaters for both space labels.
 * configureNextButton adds a second observer that keeps Next enabled only while the scrubbed path
 * is non-empty. Reset puts the model's default back into the field, and that document change
 * reaches the same observers. When no FileSystem is supplied, the available space comes from the
 * nearest existing ancestor directory and the required-space label is never filled.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.instutil.FolderUtils;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.WizardObserver;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

final class FolderSelectionPanelUI extends AbstractPanelUI {

    /**
     * Holds the chosen folder. It is written on every document change and again on apply, and
     * Reset reads its default.
     */
    private final DefaultedModel<String> myFolder;
    private final JPanel panel;
    private final JTextComponent folderTextField;
    /**
     * Both space labels start empty and are filled only by the background updaters started from
     * updateSpaceLabels.
     */
    private final JTextComponent spaceAvailableLabel;
    private final JTextComponent spaceRequiredLabel;
    private final FolderUtils folderUtils;
    /**
     * May be null. Null switches the available-space lookup to the local directory tree and skips
     * the required-space updater entirely.
     */
    private final FileSystem fileSystem;
    private final ExceptionHandler exHandler;

    FolderSelectionPanelUI(ResourceBundle bundle,
                           SwingComponentFactory f,
                           PanelBuilder builder,
                           FolderUtils folderUtils,
                           DefaultedModel<String> myFolder,
                           FileSystem fileSystem,
                           ExceptionHandler exHandler) {
        super(bundle, f, WizardResourceKeys.FOLDER_TITLE.getString());
        this.fileSystem = fileSystem;
        this.folderUtils = folderUtils;
        this.myFolder = myFolder;
        this.exHandler = exHandler;

        JButton resetButton = f.createButton(AllButtonProperties.RESET, new ResetAction(), WizardComponentName.DIRECTORY_RESET_BUTTON);
        JComponent folderLabel = f.createLabel(getString("folder.label"), WizardComponentName.DIRECTORY_LABEL);
        JComponent fieldLabel = f.createLabel(getString("folder.field.label"), WizardComponentName.PRODUCT_LABEL);
        folderTextField = f.createTextField(WizardComponentName.DIRECTORY_TEXTFIELD, getString("folder.field.label"));
        // The field is filled before the observer is added further down, so this initial text does
        // not write back into the model or start the updaters.
        String folder = this.myFolder.get();
        folderTextField.setText(folder);
        JComponent browseField = f.createBrowseableFolderTextField(folderTextField, WizardComponentName.DIRECTORY_BROWSE_BUTTON, folder);

        spaceAvailableLabel = f.createEditableLabel(WizardComponentName.FOLDER_SPACE_AVAIL_LABEL);
        spaceRequiredLabel = f.createEditableLabel(WizardComponentName.FOLDER_SPACE_REQD_LABEL);

        // From here on, each document change stores the scrubbed path in the model and recomputes
        // both space labels.
        f.addDocumentObserver(folderTextField.getDocument(), new SpaceLabelUpdaterWizardObserver());

        panel = builder
                .addRow(folderLabel)
                .addRow(fieldLabel)
                .addRow(browseField)
                .addRightAnchoredRow(resetButton)
                .addVerticalFillRow()
                .addEqualWeightedRow(spaceAvailableLabel, spaceRequiredLabel)
                .buildPanel();
    }

    @Override
    public JComponent getInitialFocus(JComponent defaultFocus) {
        return folderTextField;
    }

    @Override
    public String getAccessibleName() {
        return WizardResourceKeys.FOLDER_LABEL.getString();
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public void configureNextButton(AbstractButton button) {
        // Next starts enabled only for a non-empty scrubbed path. For example, an empty field
        // gives length 0 and disables it.
        button.setEnabled(getPath().length() > 0);
        factory.addDocumentObserver(folderTextField.getDocument(), new FolderTextFieldObserver(button));
        // The constructor never computes the space labels, so they are first filled when the Next
        // button is configured.
        updateSpaceLabels();
    }

    @Override
    public boolean apply() {
        // Stores the scrubbed path and always returns true, so this panel never blocks moving on.
        updateFolderModel();
        return true;
    }

    @Override
    public String getLoggerData() {
        // Logs the raw field text, not the scrubbed path stored in the model.
        return "Default Installation Folder: " + folderTextField.getText();
    }


    private void updateFolderModel() {
        myFolder.set(getPath());
    }
    
    private void updateFolderTextField(String folder) {
        folderTextField.setText(folder);
    }

    /**
     * The single source of the scrubbed path, used for the model, Next enablement and the local
     * space lookup.
     */
    private String getPath() {
        return folderUtils.scrub(folderTextField.getText());
    }

    private class ResetAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent event) {
            // Writes the model's default into the field rather than the model, so the model is
            // updated through the document observer.
            updateFolderTextField(myFolder.getDefault());
        }
    }

    private class FolderTextFieldObserver implements WizardObserver {

        private AbstractButton nextButton;

        FolderTextFieldObserver(AbstractButton nextButton) {
            this.nextButton = nextButton;
        }

        @Override
        public void update() {
            // Re-evaluated on each edit with the same rule that configureNextButton applies
            // initially.
            nextButton.setEnabled(FolderSelectionPanelUI.this.getPath().length() > 0);
        }
    }

    private class SpaceLabelUpdaterWizardObserver implements WizardObserver {

        @Override
        public void update() {
            updateFolderModelAndSpaceLabels();
        }
    }

    private void updateFolderModelAndSpaceLabels() {
        updateFolderModel();
        updateSpaceLabels();
    }

    private void updateSpaceLabels() {
        // A new updater object is created for every refresh.
        new SpaceAvailableUpdater().execute();
        // Without a file system no products are chosen yet, and the required space stays blank.
        if (fileSystem != null) {
            new SpaceRequiredUpdater().execute();
        }
    }

    private class SpaceAvailableUpdater extends AbstractSpaceLabelUpdater {

        SpaceAvailableUpdater() {
            super(spaceAvailableLabel, WizardResourceKeys.FOLDER_SPACEAVAIL_LABEL);
        }

        @Override
        protected Long doInBackground() throws Exception {
            if (fileSystem == null) {
                // The folder may not exist yet: the space is that of its nearest existing ancestor.
                final File folder = new File(getPath());
                // Converts bytes to megabytes by dividing by 1,048,576. For example, 5,368,709,120
                // usable bytes shows as 5120. If no ancestor exists, it shows 0.
                return folderUtils.firstExistingDirectoryExists(folder)
                        ? folderUtils.getFirstExistingDirectory(folder).getUsableSpace() / (1024 * 1024) : 0;
            }
            try {
                // An IOException is logged and shown as 0, so a failed query still fills the label
                // instead of leaving it stale.
                return fileSystem.getMegabytesAvailable();
            } catch (IOException e) {
                exHandler.logException(e);
                return 0L;
            }
        }
    }

    private class SpaceRequiredUpdater extends AbstractSpaceLabelUpdater {

        SpaceRequiredUpdater() {
            super(spaceRequiredLabel, WizardResourceKeys.FOLDER_SPACEREQD_LABEL);
        }

        @Override
        protected Long doInBackground() throws Exception {
            // Runs only when fileSystem is non-null, because updateSpaceLabels starts this updater
            // only in that case.
            return fileSystem.getMegabytesRequired();
        }
    }
}
