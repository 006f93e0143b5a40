/*
 * Adds a delete-archives check box to the final page on top of AbstractFinalPanelUI, driven by a
 * three-state CheckBoxConfiguration model. The model decides at construction whether the box is
 * shown and whether it starts checked, and apply writes the user's choice back.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.CheckBoxConfiguration;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.swing.AbstractButton;

/**
 * The final page without activation: the success text and, when the setting shows it, the offer
 * to delete the downloaded archives.
 */
final class DefaultFinalPanelUI extends AbstractFinalPanelUI {

    private final AbstractButton deleteCheckBox;
    private final Model<CheckBoxConfiguration> deleteCheckBoxConfiguration;

    DefaultFinalPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                        final boolean online, final Model<CheckBoxConfiguration> deleteCheckBoxConfiguration,
                        final int containingFolderCount, final String containingFolderString) {
        super(bundle, factory, builder, online);
        this.deleteCheckBoxConfiguration = deleteCheckBoxConfiguration;
        // The label text is filled in with the folder count and the folder string.
        deleteCheckBox = factory.createCheckBox(
                WizardResourceKeys.FINAL_CHECKBOX_DELETE.getString(containingFolderCount, containingFolderString),
                WizardComponentName.FINAL_CHECKBOX_DELETE);
        // Only SELECTED starts the box checked.
        deleteCheckBox.setSelected(CheckBoxConfiguration.SELECTED.equals(deleteCheckBoxConfiguration.get()));
        // The row is added only for SELECTED or VISIBLE_NOT_SELECTED; NOT_VISIBLE or a null model
        // leaves the box off the page.
        if (CheckBoxConfiguration.SELECTED.equals(deleteCheckBoxConfiguration.get())
                || CheckBoxConfiguration.VISIBLE_NOT_SELECTED.equals(deleteCheckBoxConfiguration.get())) {
            builder.addRow(deleteCheckBox);
        }
        panel = builder.addVerticalFillRow().buildPanel();
    }

    @Override
    public boolean apply() {
        // A NOT_VISIBLE setting is left as it is; otherwise the box state maps to SELECTED or
        // VISIBLE_NOT_SELECTED.
        if (!CheckBoxConfiguration.NOT_VISIBLE.equals(deleteCheckBoxConfiguration.get())) {
            deleteCheckBoxConfiguration.set(deleteCheckBox.isSelected()
                    ? CheckBoxConfiguration.SELECTED : CheckBoxConfiguration.VISIBLE_NOT_SELECTED);
        }
        return true;
    }
}
