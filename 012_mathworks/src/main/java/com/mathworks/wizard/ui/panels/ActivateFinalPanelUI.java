/*
 * Final wizard page with an activate check box and a delete check box, each seeded from its own
 * configuration model. The delete box is added to the layout only when its model is SELECTED or
 * VISIBLE_NOT_SELECTED. configureNextButton shows the next button as Next while activate is ticked
 * and as a finish button otherwise. apply writes both boxes back to their models.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.CheckBoxConfiguration;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

final class ActivateFinalPanelUI extends AbstractFinalPanelUI {
    private final AbstractButton activateCheckBox; 
    private final AbstractButton deleteCheckBox;
    private final Model<CheckBoxConfiguration> activateCheckBoxConfiguration;
    private final Model<CheckBoxConfiguration> deleteCheckBoxContextConfiguration;

    ActivateFinalPanelUI(ResourceBundle bundle, SwingComponentFactory factory, PanelBuilder builder,
                         URI helpUri,
                         Model<CheckBoxConfiguration> activateCheckBoxConfiguration,
                         Model<CheckBoxConfiguration> deleteCheckBoxContextConfiguration,
                         int containingFolderCount, String containingFolderString,
                         boolean desktopInstall) {
        
        super(bundle, factory, builder, desktopInstall);
        
        this.activateCheckBoxConfiguration = activateCheckBoxConfiguration;
        this.deleteCheckBoxContextConfiguration = deleteCheckBoxContextConfiguration;

        activateCheckBox = factory.createCheckBox(getString("start.checkbox"), WizardComponentName.FINAL_CHECKBOX_ACTIVATE);
        // Ticked only when the model holds exactly SELECTED; VISIBLE_NOT_SELECTED or any other
        // value starts unticked.
        activateCheckBox.setSelected(this.activateCheckBoxConfiguration.get() == CheckBoxConfiguration.SELECTED);

        JComponent activateNoteLabel = factory.createLabel(getString("start.note"), WizardComponentName.FINAL_LABEL_NOTE);
        // MessageFormat fills the pattern's argument placeholders with the help URI.
        JComponent completeHelpLabel = factory.createLabel(MessageFormat.format(getString("complete.help"), helpUri), WizardComponentName.FINAL_LABEL_HELP);
        // The builder returned here is ignored, so this relies on addRow adding to the same
        // builder it is called on.
        builder.addRow(activateCheckBox).addRow(activateNoteLabel);

        // Created even when it is not shown, so apply can always read it.
        deleteCheckBox = factory.createCheckBox(WizardResourceKeys.FINAL_CHECKBOX_DELETE.getString(containingFolderCount, containingFolderString), WizardComponentName.FINAL_CHECKBOX_DELETE);
        deleteCheckBox.setSelected(CheckBoxConfiguration.SELECTED.equals(deleteCheckBoxContextConfiguration.get()));
        // For any other value the box stays out of the layout and unticked, so apply stores
        // VISIBLE_NOT_SELECTED. Example: a hidden configuration in, VISIBLE_NOT_SELECTED out.
        if (CheckBoxConfiguration.SELECTED.equals(deleteCheckBoxContextConfiguration.get()) || CheckBoxConfiguration.VISIBLE_NOT_SELECTED.equals(deleteCheckBoxContextConfiguration.get())) {
            builder.addRow(deleteCheckBox);
        }
        
        // The empty fill row pushes the help label to the bottom of the page.
        panel = builder.addVerticalFillRow().addRow(completeHelpLabel).buildPanel();
    }

    public void configureNextButton(final AbstractButton nextButton) {
        // Sets the button state right away, because the listener only reacts to later changes.
        changeFinishButtonToNextButton(nextButton, activateCheckBox.isSelected());
        activateCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                // ItemEvent reports SELECTED or DESELECTED, so ticking gives Next and unticking
                // gives the finish button.
                changeFinishButtonToNextButton(nextButton, event.getStateChange() == ItemEvent.SELECTED);
            }
        });
    }

    private void changeFinishButtonToNextButton(AbstractButton nextButton, boolean activate) {
        if (activate)
            factory.setButtonProperties(nextButton, AllButtonProperties.NEXT);
        else
            makeFinishButton(nextButton);
    }

    /**
     * Always returns true, and each model ends up SELECTED or VISIBLE_NOT_SELECTED, never any
     * other value.
     */
    public boolean apply() {
        if (activateCheckBox.isSelected()) {
            activateCheckBoxConfiguration.set(CheckBoxConfiguration.SELECTED);
        } else {
            activateCheckBoxConfiguration.set(CheckBoxConfiguration.VISIBLE_NOT_SELECTED);
        }
        if (deleteCheckBox.isSelected()) {
            deleteCheckBoxContextConfiguration.set(CheckBoxConfiguration.SELECTED);
        } else {
            deleteCheckBoxContextConfiguration.set(CheckBoxConfiguration.VISIBLE_NOT_SELECTED);
        }
        return true;
    }
}
