/*
 * Asks for a license number in a field pre-filled from the provider, and keeps Next enabled only
 * while that field holds non-blank text. On apply it writes the trimmed text back to the provider.
 * The heading formats the provider's license use into the bundle's message text with
 * MessageFormat.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.instutil.LicenseNumberProvider;
import com.mathworks.wizard.WizardObserver;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Asks for the license number of the license in use; Next needs one.
 */
final class LicenseNumberPanelUI extends AbstractPanelUI {

    private final JPanel panel;
    private final LicenseNumberProvider licenseNumberProvider;
    private final JTextComponent licenseNumberField;

    LicenseNumberPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                         final LicenseNumberProvider licenseNumberProvider) {
        super(bundle, factory, bundle.getString("licensenumber.title"));
        this.licenseNumberProvider = licenseNumberProvider;
        licenseNumberField = factory.createTextField(WizardComponentName.LICENSE_FILE_FIELD, getString("licensenumber.label"));
        // Pre-filling from the provider means Next starts enabled when a number is already known.
        licenseNumberField.setText(licenseNumberProvider.getLicenseNumber());
        // The bold row takes the license use as the message argument. The field sits in a sub-row
        // beside its own label.
        panel = builder.addRow(factory.createLabel(MessageFormat.format(getString("licensenumber.text"),
                        licenseNumberProvider.getLicenseUse()), WizardComponentName.LICENSE_FILE_BOLD_LABEL))
                .addSubRow(factory.createNonWrappingLabel(getString("licensenumber.label"), WizardComponentName.LICENSE_FILE_FIELD_LABEL),
                        licenseNumberField)
                .buildPanel();
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        // Set once now for the pre-filled text, then again on each document change. Whitespace
        // alone counts as empty, so "  " keeps Next disabled.
        nextButton.setEnabled(licenseNumberField.getText().trim().length() > 0);
        factory.addDocumentObserver(licenseNumberField.getDocument(), new WizardObserver() {
            @Override
            public void update() {
                nextButton.setEnabled(licenseNumberField.getText().trim().length() > 0);
            }
        });
    }

    @Override
    public boolean apply() {
        // Trimmed to match the check that enables Next. It always returns true, so nothing here
        // keeps the user on the page.
        licenseNumberProvider.setLicenseNumber(licenseNumberField.getText().trim());
        return true;
    }

    @Override
    public JComponent getInitialFocus(final JComponent defaultButton) {
        return licenseNumberField;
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
