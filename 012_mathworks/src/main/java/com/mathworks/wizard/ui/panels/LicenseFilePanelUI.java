/*
 * Lets the user give a license file path by typing it or by picking it in a file chooser opened
 * from the Browse button. Whatever the chooser returns is written into the same text field. The
 * field therefore drives both the Next check and apply, which stores the trimmed path in the
 * model.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.instutil.FolderUtils;
import com.mathworks.wizard.WizardObserver;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.JTextComponent;

/**
 * The path of the license file, typed or browsed for. Next needs a path.
 */
final class LicenseFilePanelUI extends AbstractPanelUI {

    private final JPanel panel;
    private final Model<String> licenseFile;
    /**
     * The single place the path lives until apply; both typing and browsing write here.
     */
    private final JTextComponent licenseFileField;

    LicenseFilePanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                       final FolderUtils folderUtils, final Model<String> licenseFile) {
        super(bundle, factory, WizardResourceKeys.LICENSE_FILE_TITLE.getString());
        this.licenseFile = licenseFile;
        licenseFileField = factory.createTextField(WizardComponentName.LICENSE_FILE_FIELD,
                WizardResourceKeys.LICENSE_FILE_FIELD_LABEL.getString());
        // A null stored path shows as an empty field.
        licenseFileField.setText(licenseFile.get() == null ? "" : licenseFile.get());
        final AbstractButton browseButton = factory.createButton(AllButtonProperties.BROWSE, new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                // The chooser opens at whatever folderUtils.getSearchPathForFileBrowser returns
                // for the field's current text, so a typed path affects where browsing begins.
                final JFileChooser chooser = new JFileChooser(folderUtils.getSearchPathForFileBrowser(
                        new File(licenseFileField.getText()), null));
                chooser.setDialogTitle(WizardResourceKeys.LICENSE_FILE_BROWSE_TITLE.getString());
                // The filter lists .dat and .lic files, matched without regard to case; the
                // chooser's all-files filter remains available.
                chooser.setFileFilter(new FileNameExtensionFilter(
                        WizardResourceKeys.LICENSE_FILE_BROWSE_FILTER.getString(), "dat", "lic"));
                // Cancelling or closing the dialog leaves the field unchanged; the field serves as
                // the dialog's parent.
                if (chooser.showOpenDialog(licenseFileField) == JFileChooser.APPROVE_OPTION) {
                    // Setting the text changes the document that the observer from
                    // configureNextButton watches, so Next is re-evaluated after browsing.
                    licenseFileField.setText(chooser.getSelectedFile().getAbsolutePath());
                }
            }
        }, WizardComponentName.LICENSE_FILE_BROWSE_BUTTON);

        panel = builder.addRow(factory.createLabel(WizardResourceKeys.LICENSE_FILE_BOLD_LABEL.getString(), WizardComponentName.LICENSE_FILE_BOLD_LABEL))
                .addLeftWeightedRow(factory.createNonWrappingLabel(WizardResourceKeys.LICENSE_FILE_FIELD_LABEL.getString(), WizardComponentName.LICENSE_FILE_FIELD_LABEL))
                .addLeftWeightedRow(licenseFileField, browseButton)
                .addRow(factory.createLabel(WizardResourceKeys.LICENSE_FILE_FIELD_DESCRIPTION.getString(), WizardComponentName.LICENSE_FILE_FIELD_DESCRIPTION))
                .buildPanel();
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        // Same non-blank test as the observer: a path of only spaces keeps Next disabled.
        nextButton.setEnabled(licenseFileField.getText().trim().length() > 0);
        factory.addDocumentObserver(licenseFileField.getDocument(), new WizardObserver() {
            @Override
            public void update() {
                nextButton.setEnabled(licenseFileField.getText().trim().length() > 0);
            }
        });
    }

    @Override
    public boolean apply() {
        // Trimmed, so leading or trailing spaces never reach the model.
        licenseFile.set(licenseFileField.getText().trim());
        return true;
    }

    @Override
    public JComponent getInitialFocus(final JComponent defaultButton) {
        // Focus always starts in the path field.
        return licenseFileField;
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public String getAccessibleName() {
        return WizardResourceKeys.LICENSE_FILE_ACCESSIBLE.getString();
    }
}
