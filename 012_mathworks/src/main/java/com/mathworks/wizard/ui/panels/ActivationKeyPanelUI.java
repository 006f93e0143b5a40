/*
 * Wizard page for entering an activation key. The constructor lays out a bold label, a row holding
 * the key label, the key field and an empty label, and a bottom label formatted with the help URI.
 * configureNextButton enables Next only while the validator accepts the field's current text,
 * checking again on every document change. apply copies the text into the model.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.WizardObserver;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.net.URI;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

final class ActivationKeyPanelUI extends AbstractPanelUI {
    private final Model<String> activationKeyValue;
    private final JPanel panel;
    private final JTextComponent activationKeyField;
    private final ActivationKeyValidator activationKeyValidator;

    ActivationKeyPanelUI(ResourceBundle bundle, SwingComponentFactory factory, PanelBuilder builder,
                         Model<String> activationKeyValue,
                         ActivationKeyValidator activationKeyValidator,
                         URI helpUri) {
        super(bundle, factory, WizardResourceKeys.ACTIVATION_KEY_TITLE.getString());
        this.activationKeyValue = activationKeyValue;
        this.activationKeyValidator = activationKeyValidator;
        JComponent activationKeyBoldLabel = factory.createLabel(
                bundle.getString(WizardResourceKeys.ACTIVATION_KEY_BOLD_LABEL.getKey()),
                WizardComponentName.ACTIVATION_KEY_BOLD_LABEL);
        JComponent activationKeyLabel = factory.createLabel(
                bundle.getString(WizardResourceKeys.ACTIVATION_KEY_LABEL.getKey()),
                WizardComponentName.ACTIVATION_KEY_LABEL);
        activationKeyField = factory.createActivationKeyField(WizardComponentName.ACTIVATION_KEY_FIELD, bundle.getString(WizardResourceKeys.ACTIVATION_KEY_LABEL.getKey()));
        JComponent activationKeyBottomLabel = factory.createLabel(
                WizardResourceKeys.ACTIVATION_KEY_BOTTOM.getString(helpUri),
                WizardComponentName.ACTIVATION_KEY_BOTTOM);
        
        panel = builder.addRow(activationKeyBoldLabel)
                       .addRow(activationKeyLabel, activationKeyField, new JLabel())
                       .addRow(activationKeyBottomLabel)
                       .buildPanel();
    }

    /**
     * Focus goes to the key field whatever default the caller passes.
     */
    public JComponent getInitialFocus(JComponent defaultFocus) {
        return activationKeyField;
    }

    /**
     * Uses the bold label text, while the name passed to the superclass is the title resource.
     */
    public String getAccessibleName() {
        return WizardResourceKeys.ACTIVATION_KEY_BOLD_LABEL.getString();
    }

    public JPanel getPanel() {
        return panel;
    }

    public boolean apply() {
        // Stores the raw field text without validating again and always returns true; the check
        // happens only through the Next button's enabled state.
        activationKeyValue.set(activationKeyField.getText());
        return true;
    }

    public void configureNextButton(final AbstractButton nextButton) {
        // Checked once now because the observer reacts only to later edits; if the validator
        // rejects the starting text, Next begins disabled.
        nextButton.setEnabled(checkValidActivationKey());
        factory.addDocumentObserver(activationKeyField.getDocument(), new WizardObserver() {
            public void update() {
                nextButton.setEnabled(checkValidActivationKey());
            }
        });
    }

    private boolean checkValidActivationKey() {
        return activationKeyValidator.isValidActivationKey(activationKeyField.getText());
    }

}
