/*
 * Read-only notes page that shows the product configuration text, built by
 * AbstractCommunicationPanelUI from the hook methods overridden here: top label text and name,
 * body text, and scroll pane name. Back is disabled on this page, and the logged data is the body
 * text under a "Notes:" heading.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.ComponentName;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.swing.AbstractButton;

class NotesPanelUI extends AbstractCommunicationPanelUI {

    private final String productConfigurationText;

    NotesPanelUI(ResourceBundle bundle, SwingComponentFactory f, PanelBuilder builder, String productConfigurationText) {
        super(bundle, f, WizardResourceKeys.SETUP_TITLE.getString(), builder, true);
        // Assigned before createDisplayPanel, so getTextToDisplay already returns the text while
        // the panel is built during construction.
        this.productConfigurationText = productConfigurationText;
        createDisplayPanel();
    }

    @Override
    public String getAccessibleName() {
        return WizardResourceKeys.SETUP_ACCESSIBLE.getString();
    }

    @Override
    public boolean apply() {
        // Delegates unchanged to the base class.
        return super.apply();
    }

    @Override
    public void configureBackButton(AbstractButton button) {
        // Disables Back whenever this page configures it.
        button.setEnabled(false);
    }

    @Override
    String getTopLabel() {
        return bundle.getString("setup.top");
    }

    @Override
    ComponentName getTopLabelName() {
        return WizardComponentName.SETUP_TOP_LABEL;
    }

    @Override
    String getTextToDisplay() {
        return productConfigurationText;
    }

    @Override
    ComponentName getScrollPaneName() {
        return WizardComponentName.SETUP_TEXT_PANE;
    }

    @Override
    public String getLoggerData() {
        // Uses the platform line separator, so the heading and the text land on separate lines in
        // the log.
        return "Notes: " + System.getProperty("line.separator") + getTextToDisplay();
    }
}
