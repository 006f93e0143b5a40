/*
 * Base for a page that ends the wizard without an installation. The constructor builds one
 * printable text from three parts: the offnetwork.text resource, the user label followed by the
 * system user name, and the products text. It places that text in a scroll pane as the page's only
 * row, filling the height, and builds the panel once, so getPanel always returns the same panel.
 * Subclasses reach the text pane through getText.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.net.hyperlink.HyperlinkProvider;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The page for a user without a file installation key: what to ask the license administrator
 * for, with this computer's user name and the products chosen. It ends the wizard.
 */
abstract class AbstractNextStepsPanelUI extends AbstractPanelUI {

    private final JPanel panel;
    private final JComponent text;

    AbstractNextStepsPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                             final String userLabel, final String productsText, final HyperlinkProvider hyperlinkProvider) {
        super(bundle, factory, WizardResourceKeys.OFFNETWORK_TITLE.getString());
        // The platform's line break, such as \n or \r\n, so the plain text breaks correctly on the
        // running system.
        final String lineSeparator = System.getProperty("line.separator");
        // With userLabel "User name:" and user.name "user1", the text reads: the resource text, a
        // blank line, "User name: user1", a blank line, then productsText.
        text = factory.createPrintableEditorPane(getString("offnetwork.text") + lineSeparator + lineSeparator
                + userLabel + " " + System.getProperty("user.name") + lineSeparator + lineSeparator
                + productsText, WizardComponentName.OFFLINE_TEXTPANE);
        panel = builder.addVerticalFillRow(factory.createScrollPane(text)).buildPanel();
    }

    protected JComponent getText() {
        return text;
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        // Next takes the FINISH text and look.
        factory.setButtonProperties(nextButton, AllButtonProperties.FINISH);
    }

    @Override
    public JComponent getInitialFocus(final JComponent defaultButton) {
        // Focus goes to the text pane instead of the default button passed in.
        return text;
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public String getAccessibleName() {
        return WizardResourceKeys.OFFNETWORK_ACCESSIBLE.getString();
    }
}
