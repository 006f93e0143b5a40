/*
 * Confirmation page that shows the given text in a scroll pane under the confirm.text label. It
 * relabels the next button with the install properties and returns the text with a caption for
 * logging.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.ComponentName;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.swing.AbstractButton;

final class ConfirmationPanelUI extends AbstractCommunicationPanelUI {
    private String confirmationDisplayText;
    
    ConfirmationPanelUI(ResourceBundle bundle, SwingComponentFactory factory, PanelBuilder panelBuilder, String confirmationDisplayText) {
        // Passing true makes the base class add the top label row.
        super(bundle, factory, WizardResourceKeys.CONFIRM_TITLE.getString(), panelBuilder, true);
        this.confirmationDisplayText = confirmationDisplayText;
        // Must come after the field is assigned, because createDisplayPanel reads the text through
        // getTextToDisplay; called earlier, it would read null.
        createDisplayPanel();
    }

    public String getAccessibleName() {
        return WizardResourceKeys.CONFIRM_ACCESSIBLE.getString();
    }

    public void configureNextButton(AbstractButton defaultButton) {
        factory.setButtonProperties(defaultButton, AllButtonProperties.INSTALL);
    }

    String getTopLabel() {
        return bundle.getString("confirm.text");
    }
    
    ComponentName getTopLabelName() {
        return WizardComponentName.CONFIRMATION_LABEL;
    }

    String getTextToDisplay() {
        return confirmationDisplayText;
    }
    
    ComponentName getScrollPaneName() {
        return WizardComponentName.CONFIRMATION_TEXT_PANE;
    }
    
    /**
     * Puts the caption, then the platform line separator, then the full confirmation text.
     */
    public String getLoggerData() {
        return "Confirmation Text: " + System.getProperty("line.separator") + getTextToDisplay();
    }

}
