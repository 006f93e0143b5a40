/*
 * Builds the account page from seven text fields that line up index by index with seven models and
 * seven labels. The constructor copies each model value into its field and lays out the rows.
 * configureNextButton enables Next from isComplete and re-runs that check whenever any field's
 * document changes. apply copies every field's text back into its model, so nothing reaches the
 * models before apply runs.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.WizardObserver;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Account details and the activation key. Next needs every account field, and a key the validator
 * accepts when one is given;
 * the workflow checks that the retyped values match.
 */
final class CreateAccountPanelUI extends AbstractPanelUI {

    private final JPanel panel;
    private final ActivationKeyValidator activationKeyValidator;
    /**
     * Parallel to fields: models[i] backs fields[i]. The activation key must stay at index 6,
     * since isComplete treats indexes 0 to 5 as required and index 6 as the optional key.
     */
    private final Model<String>[] models;
    private final JTextComponent[] fields;

    /**
     * The raw new Model[] below cannot carry the String type argument, so the unchecked assignment
     * warning is silenced.
     */
    @SuppressWarnings("unchecked")
    CreateAccountPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                         final ActivationKeyValidator activationKeyValidator,
                         final Model<String> email, final Model<String> retypedEmail,
                         final Model<String> password, final Model<String> retypedPassword,
                         final Model<String> firstName, final Model<String> lastName, final Model<String> activationKey) {
        super(bundle, factory, WizardResourceKeys.CREATE_ACCOUNT_TITLE.getString());
        this.activationKeyValidator = activationKeyValidator;
        models = new Model[]{email, retypedEmail, password, retypedPassword, firstName, lastName, activationKey};
        fields = new JTextComponent[]{
                factory.createTextField(WizardComponentName.CREATE_ACCOUNT_TEXTFIELD_EMAIL, WizardResourceKeys.CREATE_ACCOUNT_LABEL_EMAIL.getString()),
                factory.createTextField(WizardComponentName.CREATE_ACCOUNT_TEXTFIELD_EMAIL_RETYPE, WizardResourceKeys.CREATE_ACCOUNT_LABEL_EMAIL_RETYPE.getString()),
                factory.createPasswordField(WizardComponentName.CREATE_ACCOUNT_TEXTFIELD_PASSWORD),
                factory.createPasswordField(WizardComponentName.CREATE_ACCOUNT_TEXTFIELD_RETYPE_PASSWORD),
                factory.createTextField(WizardComponentName.CREATE_ACCOUNT_TEXTFIELD_FIRSTNAME, WizardResourceKeys.CREATE_ACCOUNT_LABEL_FIRSTNAME.getString()),
                factory.createTextField(WizardComponentName.CREATE_ACCOUNT_TEXTFIELD_LASTNAME, WizardResourceKeys.CREATE_ACCOUNT_LABEL_LASTNAME.getString()),
                factory.createActivationKeyField(WizardComponentName.CREATE_ACCOUNT_TEXTFIELD_ACTIVATIONKEY, WizardResourceKeys.CREATE_ACCOUNT_LABEL_ACTIVATIONKEY.getString())};
        // Same order as fields; each label is paired with the field of the same index in the loop
        // below and is not kept after construction.
        final JComponent[] labels = {
                factory.createNonWrappingLabel(WizardResourceKeys.CREATE_ACCOUNT_LABEL_EMAIL.getString(), WizardComponentName.CREATE_ACCOUNT_LABEL_EMAIL),
                factory.createNonWrappingLabel(WizardResourceKeys.CREATE_ACCOUNT_LABEL_EMAIL_RETYPE.getString(), WizardComponentName.CREATE_ACCOUNT_LABEL_EMAIL_RETYPE),
                factory.createNonWrappingLabel(WizardResourceKeys.CREATE_ACCOUNT_LABEL_PASSWORD.getString(), WizardComponentName.CREATE_ACCOUNT_LABEL_PASSWORD),
                factory.createNonWrappingLabel(WizardResourceKeys.CREATE_ACCOUNT_LABEL_RETYPE_PASSWORD.getString(), WizardComponentName.CREATE_ACCOUNT_LABEL_RETYPE_PASSWORD),
                factory.createNonWrappingLabel(WizardResourceKeys.CREATE_ACCOUNT_LABEL_FIRSTNAME.getString(), WizardComponentName.CREATE_ACCOUNT_LABEL_FIRSTNAME),
                factory.createNonWrappingLabel(WizardResourceKeys.CREATE_ACCOUNT_LABEL_LASTNAME.getString(), WizardComponentName.CREATE_ACCOUNT_LABEL_LASTNAME),
                factory.createNonWrappingLabel(WizardResourceKeys.CREATE_ACCOUNT_LABEL_ACTIVATIONKEY.getString(), WizardComponentName.CREATE_ACCOUNT_LABEL_ACTIVATIONKEY)};

        builder.addRow(factory.createLabel(WizardResourceKeys.CREATE_ACCOUNT_LABEL_BOLD.getString(), WizardComponentName.CREATE_ACCOUNT_LABEL_BOLD))
                .addRow(factory.createLabel(WizardResourceKeys.CREATE_ACCOUNT_LABEL_MAIN.getString(), WizardComponentName.CREATE_ACCOUNT_LABEL_MAIN));
        for (int i = 0; i < fields.length; i++) {
            // A null model value is shown as an empty field rather than passed to setText.
            fields[i].setText(models[i].get() == null ? "" : models[i].get());
            builder.addSubRow(labels[i], fields[i]);
        }
        panel = builder.addRow(factory.createLabel(WizardResourceKeys.CREATE_ACCOUNT_LABEL_BOTTOM.getString(), WizardComponentName.CREATE_ACCOUNT_LABEL_BOTTOM))
                .buildPanel();
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        // Set now so Next matches the seeded values before any edit; each call adds another
        // observer to all seven documents.
        nextButton.setEnabled(isComplete());
        for (final JTextComponent field : fields) {
            factory.addDocumentObserver(field.getDocument(), new WizardObserver() {
                @Override
                public void update() {
                    nextButton.setEnabled(isComplete());
                }
            });
        }
    }

    private boolean isComplete() {
        // Email, retyped email, password, retyped password, first name and last name must each
        // hold something other than whitespace; a field of only spaces counts as empty.
        for (int i = 0; i < 6; i++) {
            if (fields[i].getText().trim().length() == 0) {
                return false;
            }
        }
        // The key is optional: blank passes, and anything else must satisfy the validator. For
        // example, with all six fields filled and key "abc", Next is enabled only if
        // isValidActivationKey("abc") is true.
        final String activationKey = fields[6].getText().trim();
        return activationKey.length() == 0 || activationKeyValidator.isValidActivationKey(activationKey);
    }

    @Override
    public boolean apply() {
        for (int i = 0; i < fields.length; i++) {
            // Stores the text as typed, without the trim used by isComplete, so surrounding spaces
            // reach the models.
            models[i].set(fields[i].getText());
        }
        return true;
    }

    @Override
    public JComponent getInitialFocus(final JComponent defaultButton) {
        // Focus starts in the email field, ignoring the default button.
        return fields[0];
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public String getAccessibleName() {
        return WizardResourceKeys.CREATE_ACCOUNT_ACCESSIBLENAME.getString();
    }
}
