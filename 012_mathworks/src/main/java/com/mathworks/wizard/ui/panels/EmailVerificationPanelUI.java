/*
 * Shows a static page of two labels, the verification text and a boxed note, built once in the
 * constructor. It holds no model and keeps the inherited defaults, so apply reports true and Next
 * is left unchanged; the accessible name repeats the title.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * Asks the user to confirm the account's e-mail address by the link sent to it, then press Next.
 */
final class EmailVerificationPanelUI extends AbstractPanelUI {

    private final JPanel panel;

    EmailVerificationPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder) {
        super(bundle, factory, bundle.getString("emailverification.title"));
        panel = builder.addRow(factory.createLabel(getString("emailverification.text"), WizardComponentName.EMAIL_VERIFICATION_LABEL))
                .addRow(factory.createLabel(getString("emailverification.note"), WizardComponentName.EMAIL_VERIFICATION_LABEL_BOXED))
                .buildPanel();
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public String getAccessibleName() {
        return getTitle();
    }
}
