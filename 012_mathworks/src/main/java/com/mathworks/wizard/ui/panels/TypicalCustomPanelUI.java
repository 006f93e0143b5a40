/*
 * Builds a wizard page offering two exclusive choices, typical or custom, each shown as a radio
 * button with an explanatory label beneath it. The constructor reads the shared Boolean model once
 * to decide which button starts selected, lays out the rows, and keeps the panel for getPanel.
 * apply writes the current choice back into that same model and never refuses to let the wizard
 * move on.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

final class TypicalCustomPanelUI extends AbstractPanelUI {

    private final JPanel panel;
    private final Model<Boolean> isTypical;
    private final AbstractButton typicalButton;

    TypicalCustomPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                         final Model<Boolean> isTypical, final String productsName) {
        super(bundle, factory, WizardResourceKeys.TYPICALCUSTOM_TITLE.getString());
        this.isTypical = isTypical;
        final JComponent topLabel = factory.createLabel(getString("typcust.label"), WizardComponentName.TYPICALCUSTOM_LABEL_TOP);
        typicalButton = factory.createRadioButton(getString("button.typical"), WizardComponentName.TYPICALCUSTOM_RB_TYPICAL);
        // MessageFormat fills the placeholders of the resource text with productsName; quote
        // characters in that text follow MessageFormat's escaping rules.
        final JComponent typicalLabel = factory.createLabel(
                MessageFormat.format(getString("typicalcustom.text.typical"), productsName),
                WizardComponentName.TYPICALCUSTOM_LABEL_TYPICAL);
        final AbstractButton customButton = factory.createRadioButton(getString("button.custom"), WizardComponentName.TYPICALCUSTOM_RB_CUSTOM);
        final JComponent customLabel = factory.createLabel(getString("typicalcustom.text.custom"), WizardComponentName.TYPICALCUSTOM_LABEL_CUSTOM);
        factory.createButtonGroup(typicalButton, customButton);
        // A null model value counts as typical: only an explicit FALSE preselects custom, so with
        // these two lines exactly one button starts selected whether the value is TRUE, FALSE or
        // null.
        typicalButton.setSelected(!Boolean.FALSE.equals(isTypical.get()));
        customButton.setSelected(Boolean.FALSE.equals(isTypical.get()));
        // Each radio button is followed by its own label as a sub-row, so the explanation sits
        // under the choice it describes.
        panel = builder.addRow(topLabel)
                .addRow(typicalButton).addSubRow(typicalLabel)
                .addRow(customButton).addSubRow(customLabel)
                .buildPanel();
    }

    @Override
    public boolean apply() {
        // Custom is stored as false only because typicalButton is unselected, which relies on the
        // button group made in the constructor keeping the two buttons exclusive.
        isTypical.set(typicalButton.isSelected());
        return true;
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public String getAccessibleName() {
        return WizardResourceKeys.TYPICALCUSTOM_ACCESSIBLE.getString();
    }
}
