/*
 * Options page with a check box for the symbolic-link install option and a browseable folder field
 * for where the links go. The check box is bound to the option model by the factory, and every
 * edit of the field writes the scrubbed path into the model's context immediately, so no apply
 * override is needed. Next stays enabled while the box is clear, or while it is ticked and the
 * scrubbed path is non-empty.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.instutil.FolderUtils;
import com.mathworks.wizard.WizardObserver;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

final class LinuxOptionsPanelUI extends AbstractPanelUI {

    private final JPanel panel;

    /**
     * Passed as the accessible name of the symbolic-link text field.
     */
    private final static String SYM_LINK_ACCESSIBLE_NAME = "";

    private JTextComponent symLinkTextField;
    private AbstractButton symLinkCheckBox;
    private final FolderUtils folderUtils;

    LinuxOptionsPanelUI(ResourceBundle bundle, SwingComponentFactory f, PanelBuilder builder, FolderUtils folderUtils, final InstallOptionModel symbolicLinkOptionModel) {
        super(bundle, f, WizardResourceKeys.OPTIONS_TITLE.getString());
        this.folderUtils = folderUtils;
        symLinkCheckBox = f.createCheckBox(WizardResourceKeys.OPTIONS_SYMLINKS_CHECKBOX.getString(), WizardComponentName.SYMBOLIC_LINK_CHECKBOX);
        // The factory association links the check box's selection to the install option model.
        f.createAssociation(symLinkCheckBox, symbolicLinkOptionModel);

        symLinkTextField = f.createTextField(WizardComponentName.SYMBOLIC_LINK_TEXTFIELD, SYM_LINK_ACCESSIBLE_NAME);
        // This observer is attached before the field is filled, so the initial context below also
        // passes through scrub and is written back via setContext.
        f.addDocumentObserver(symLinkTextField.getDocument(), new WizardObserver() {
            @Override
            public void update() {
                symbolicLinkOptionModel.setContext(getValidPath());
            }
        });
        String context = symbolicLinkOptionModel.getContext();
        symLinkTextField.setText(context);
        JComponent browseField = f.createBrowseableFolderTextField(symLinkTextField, WizardComponentName.SYMBOLIC_LINK_BROWSE_BUTTON, context);
        // Ties the browse field's child components, the text field and its browse button, to the
        // check box state.
        f.createRelationship(symLinkCheckBox, browseField.getComponents());

        panel = builder
                .addRow(symLinkCheckBox)
                .addRow(browseField)
                .buildPanel();
    }

    @Override
    public JComponent getInitialFocus(JComponent defaultFocus) {
        return defaultFocus;
    }

    @Override
    public String getAccessibleName() {
        return WizardResourceKeys.OPTIONS_ACCESSIBLE.getString();
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        // Sets the initial state. The listener and observer below re-evaluate the same rule on
        // each toggle and each edit.
        nextButton.setEnabled(checkBoxNotSelectedOrSymbolicLinkTextIsNotEmpty());
        symLinkCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                nextButton.setEnabled(checkBoxNotSelectedOrSymbolicLinkTextIsNotEmpty());
            }
        });
        factory.addDocumentObserver(symLinkTextField.getDocument(), new WizardObserver() {
            @Override
            public void update() {
                nextButton.setEnabled(checkBoxNotSelectedOrSymbolicLinkTextIsNotEmpty());
            }
        });
    }

    private boolean checkBoxNotSelectedOrSymbolicLinkTextIsNotEmpty() {
        // With the box clear, this returns true whatever the text is. With the box ticked and an
        // empty field, it returns false and disables Next.
        return !symLinkCheckBox.isSelected() || getValidPath().length() > 0;
    }

    private String getValidPath() {
        return folderUtils.scrub(symLinkTextField.getText());
    }

}
