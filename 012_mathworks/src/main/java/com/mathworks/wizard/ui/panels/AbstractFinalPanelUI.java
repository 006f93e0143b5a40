/*
 * Base for the final page. The constructor puts the success message into the given PanelBuilder
 * before any subclass can add rows. The panel field is left null here, so a subclass must build
 * the builder and assign the result, or getPanel returns null.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The last page: the success text first; subclasses add their rows and build the panel. Next reads
 * Finish and Back is disabled, as on the notes page.
 */
abstract class AbstractFinalPanelUI extends AbstractPanelUI {

    /**
     * Protected and non-final so a subclass constructor can assign the built panel after adding
     * its own rows.
     */
    protected JPanel panel;

    AbstractFinalPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory,
                         final PanelBuilder builder, final boolean online) {
        super(bundle, factory, WizardResourceKeys.FINAL_TITLE.getString());
        // This runs in the superclass constructor, before any subclass initialiser or constructor
        // body, so the success label is always the first row.
        builder.addRow(factory.createLabel(getString("complete.success"), WizardComponentName.FINAL_LABEL_SUCCESS));
    }

    /**
     * Gives any button the FINISH text and look through the factory; configureNextButton uses it
     * for Next.
     */
    protected void makeFinishButton(final AbstractButton button) {
        factory.setButtonProperties(button, AllButtonProperties.FINISH);
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        makeFinishButton(nextButton);
    }

    @Override
    public void configureBackButton(final AbstractButton backButton) {
        backButton.setEnabled(false);
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public String getAccessibleName() {
        return WizardResourceKeys.FINAL_ACCESSIBLE.getString();
    }

    @Override
    public JComponent getInitialFocus(final JComponent defaultButton) {
        // Focus goes straight to the button passed in as the default.
        return defaultButton;
    }
}
