/*
 * Fills in the pieces that AbstractCommunicationPanelUI asks for: the top label from the bundle
 * key "download.confirm.text", the component names for that label and the scroll pane, and the
 * confirmation text to show. The same text, after a line separator, is also returned as logger
 * data.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.ComponentName;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

/**
 * Lists what will be downloaded, and where, before the download starts.
 */
final class DownloadConfirmationPanelUI extends AbstractCommunicationPanelUI {

    private final String confirmationText;

    DownloadConfirmationPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory,
                                final PanelBuilder panelBuilder, final String confirmationText) {
        super(bundle, factory, WizardResourceKeys.CONFIRM_TITLE.getString(), panelBuilder, true);
        // Assigned before createDisplayPanel so any getter it calls returns the text rather than
        // null.
        this.confirmationText = confirmationText;
        createDisplayPanel();
    }

    @Override
    public String getAccessibleName() {
        return WizardResourceKeys.CONFIRM_ACCESSIBLE.getString();
    }

    @Override
    String getTopLabel() {
        return getString("download.confirm.text");
    }

    @Override
    ComponentName getTopLabelName() {
        return WizardComponentName.CONFIRMATION_LABEL;
    }

    @Override
    String getTextToDisplay() {
        return confirmationText;
    }

    @Override
    ComponentName getScrollPaneName() {
        return WizardComponentName.CONFIRMATION_TEXT_PANE;
    }

    @Override
    public String getLoggerData() {
        // Uses the platform line separator, so the confirmation text starts on its own line.
        return "Confirmation Text: " + System.getProperty("line.separator") + confirmationText;
    }
}
