/*
 * License page that shows the agreement text in a scrollable, printable pane with a Yes/No radio
 * pair below it. Only the Yes button is seeded from the Boolean model, and apply writes back
 * whether Yes is selected. The Next button is tied to the Yes button through the factory's
 * relationship, so the agreement choice drives whether the user can continue.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

final class LicenseAgreementPanelUI extends AbstractPanelUI {
    
    private final JPanel panel;
    private final AbstractButton yesRadioButton;
    private final Model<Boolean> agreeToLicense;

    LicenseAgreementPanelUI(ResourceBundle bundle, SwingComponentFactory f, PanelBuilder builder, String licenseText, Model<Boolean> agreeToLicense) {
        super(bundle, f, WizardResourceKeys.LICENSE_TITLE.getString());
        this.agreeToLicense = agreeToLicense;
        
        JComponent scrollPane = createScrollPane(f, licenseText);

        JComponent questionLabel = createQuestionLabel(f);
        yesRadioButton = createYesRadioButton(f);
        // When the model holds false, neither radio button starts selected, because No is never
        // set.
        yesRadioButton.setSelected(this.agreeToLicense.get());
        AbstractButton noRadioButton = createNoRadioButton(f);
        // The button group makes Yes and No mutually exclusive.
        f.createButtonGroup(yesRadioButton, noRadioButton);

        panel = builder
                .addVerticalFillRow(scrollPane)
                .addRow(questionLabel, yesRadioButton, noRadioButton)
                .buildImagelessPanel();
    }

    private static JComponent createScrollPane(SwingComponentFactory f, String licenseText) {
        return f.createScrollPane(f.createPrintableEditorPane(licenseText, WizardComponentName.LICENSE_AGREEMENT_TEXT_AREA));
    }

    private JComponent createQuestionLabel(SwingComponentFactory f) {
        return f.createLabel(getQuestionText(), WizardComponentName.LICENSE_AGREEMENT_LABEL);
    }

    private String getQuestionText() {
        return bundle.getString("license.text.question");
    }

    private AbstractButton createYesRadioButton(SwingComponentFactory f) {
        AbstractButton button = f.createRadioButton(bundle.getString("button.yes"), WizardComponentName.LICENSE_AGREEMENT_YES_RADIOBUTTON);
        // The mnemonic is the hash code of the resource string. For a one-character string that
        // equals the character's code, so "Y" gives 89, which matches the Y key code.
        button.setMnemonic(bundle.getString("button.yes.mnemonic").hashCode());
        setYesRBAccessibleContext(button);
        return button;
    }

    private void setYesRBAccessibleContext(AbstractButton button) {
        AccessibleContext accessibleContext = button.getAccessibleContext();
        // The non-greedy pattern strips each tag separately, so "<html><b>Agree?</b>" becomes
        // "Agree?". The result is prefixed to the button's existing accessible name along with the
        // yes-accessible text.
        accessibleContext.setAccessibleName(getQuestionText().replaceAll("<.*?>", "") + ' ' + bundle.getString("yes.accessible") + ' ' + accessibleContext.getAccessibleName());
    }

    private AbstractButton createNoRadioButton(SwingComponentFactory f) {
        AbstractButton button = f.createRadioButton(bundle.getString("button.no"), WizardComponentName.LICENSE_AGREEMENT_NO_RADIOBUTTON);
        button.setMnemonic(bundle.getString("button.no.mnemonic").hashCode());
        return button;
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public JComponent getInitialFocus(JComponent defaultFocus) {
        return yesRadioButton;
    }

    @Override
    public String getAccessibleName() {
        return WizardResourceKeys.LICENSE_ACCESSIBLE.getString();
    }

    @Override
    public void configureNextButton(AbstractButton button) {
        // Next is driven by the Yes button through the factory relationship, not by a listener in
        // this class.
        factory.createRelationship(yesRadioButton, button);
    }

    @Override
    public boolean apply() {
        // Always returns true. The choice is recorded even when No is selected.
        agreeToLicense.set(yesRadioButton.isSelected());
        return true;
    }
}
