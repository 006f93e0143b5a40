/*
 * Offers a choice between entering a Fik in a text field and going on without one, through two
 * grouped radio buttons backed by the hasFik and fik models. The constructor restores both.
 * configureNextButton keeps Next enabled only when the no-Fik button is chosen or the field holds
 * non-blank text, re-checking on each edit and button change. apply saves the choice and the
 * trimmed text.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.WizardObserver;
import com.mathworks.wizard.model.Model;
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

/**
 * File installation key page: enter the key, or go on without one to the next-steps page. Next
 * needs a key while "I have the key" is chosen.
 */
final class FikPanelUI extends AbstractPanelUI {

    private final JPanel panel;
    private final Model<Boolean> hasFik;
    private final Model<String> fik;
    /**
     * Only the has-Fik button is kept; the other stays local, as canGoOn, apply and
     * getInitialFocus read just this one.
     */
    private final AbstractButton hasFikButton;
    private final JTextComponent fikField;

    FikPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
               final Model<Boolean> hasFik, final Model<String> fik) {
        super(bundle, factory, WizardResourceKeys.FIK_TITLE.getString());
        this.hasFik = hasFik;
        this.fik = fik;

        final JComponent upperText = factory.createLabel(WizardResourceKeys.FIK_BOLD.getString(), WizardComponentName.FIK_UPPER_TEXT);
        hasFikButton = factory.createRadioButton(getString("fik.rb1"), WizardComponentName.FIK_RB1);
        fikField = factory.createFileInstallationKeyField(WizardComponentName.FIK_TEXTFIELD, getString("fik.rb1"));
        fikField.setText(fik.get() == null ? "" : fik.get());
        final JComponent lowerText = factory.createLabel(getString("fik.bottom"), WizardComponentName.FIK_LOWER_TEXT);
        final AbstractButton noFikButton = factory.createRadioButton(getString("fik.rb2"), WizardComponentName.FIK_RB2);

        factory.createButtonGroup(hasFikButton, noFikButton);
        factory.createRelationship(hasFikButton, fikField);
        // A null hasFik model selects the has-Fik button; only FALSE selects the other.
        hasFikButton.setSelected(!Boolean.FALSE.equals(hasFik.get()));
        noFikButton.setSelected(Boolean.FALSE.equals(hasFik.get()));

        panel = builder.addRow(upperText)
                .addRow(hasFikButton)
                .addSubRow(fikField)
                .addSubRow(lowerText)
                .addRow(noFikButton)
                .buildPanel();
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        nextButton.setEnabled(canGoOn());
        factory.addDocumentObserver(fikField.getDocument(), new WizardObserver() {
            @Override
            public void update() {
                nextButton.setEnabled(canGoOn());
            }
        });
        // A listener on this button alone covers both radio buttons, relying on the group to
        // deselect it when the other one is chosen.
        hasFikButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent event) {
                nextButton.setEnabled(canGoOn());
            }
        });
    }

    private boolean canGoOn() {
        // For example, the has-Fik button chosen with "   " in the field gives false, while the
        // no-Fik button gives true whatever the field holds.
        return !hasFikButton.isSelected() || fikField.getText().trim().length() > 0;
    }

    @Override
    public boolean apply() {
        hasFik.set(hasFikButton.isSelected());
        // The trimmed text is saved even when the no-Fik button is chosen.
        fik.set(fikField.getText().trim());
        return true;
    }

    @Override
    public JComponent getInitialFocus(final JComponent defaultButton) {
        // Focus goes to the field when a key is expected, and otherwise to the default button.
        return hasFikButton.isSelected() ? fikField : defaultButton;
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public String getAccessibleName() {
        return WizardResourceKeys.FIK_BOLD.getString();
    }
}
