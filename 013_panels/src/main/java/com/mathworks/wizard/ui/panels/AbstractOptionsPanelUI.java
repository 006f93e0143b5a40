/*
 * Builds the shared parts of an options wizard page. Subclasses fill the protected panel field,
 * which getPanel returns. They can call createOptInOptionsPanel to get a titled box holding a
 * checkbox, wrapping text and a privacy-policy label. The checkbox starts from the UdcUtil
 * singleton's Ddux selection, and applyOptInSelection writes it back. So createOptInOptionsPanel
 * must run before applyOptInSelection.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.install.udc.UdcUtil;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.Platform;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

abstract class AbstractOptionsPanelUI extends AbstractPanelUI {

    protected final Platform platform;
    protected JPanel panel;
    /**
     * Assigned only in createOptInOptionsPanel; applyOptInSelection dereferences it, so calling
     * that first throws a NullPointerException.
     */
    private AbstractButton optInCheckBox;

    AbstractOptionsPanelUI(ResourceBundle resources, SwingComponentFactory factory, Platform platform) {
        super(resources, factory, WizardResourceKeys.OPTIONS_TITLE.getString());
        this.platform = platform;
    }

    protected JPanel createOptInOptionsPanel(SwingComponentFactory factory) {
        final JPanel optInPanel = factory.createTitledBorderPanel(WizardResourceKeys.OPT_IN_TITLE.getString(),
                WizardComponentName.OPT_IN_BORDER_PANEL);

        // The checkbox gets empty text because its wording is a separate wrapping label in the
        // next cell, which lets long text wrap instead of widening the row.
        optInCheckBox = factory.createCheckBox("", WizardComponentName.OPT_IN_CHECKBOX);
        optInCheckBox.setSelected(UdcUtil.getInstance().isDduxSelected());

        JTextComponent optInText = factory.createWrappingLabel(WizardResourceKeys.OPT_IN_CHECKBOX_TEXT.getString(),
                WizardComponentName.OPT_IN_CHECKBOX_LABEL);
        // Release and architecture strings are formatted into the privacy policy label text.
        final String release = InstutilResourceKeys.RELEASE.getString(new Object[0]);
        final String arch = platform.getArchString();

        JComponent privacyPolicyLabel = factory.createLabel(WizardResourceKeys.PRIVACY_POLICY_LABEL.getString(release,
                arch), WizardComponentName.PRIVACY_POLICY_LABEL);

        final GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        // Checkbox and text keep the default RELATIVE gridx and gridy, so the text lands in the
        // next cell of the same row; weightx 1.0 set here applies to both.
        constraints.insets = new Insets(2, 5, 0, 0);

        constraints.weightx = 1.0;
        optInPanel.add(optInCheckBox, constraints);
        constraints.insets = new Insets(5, 2, 0, 0);
        optInPanel.add(optInText, constraints);

        // Row 1, column 1 places the privacy label under the wording rather than under the
        // checkbox.
        constraints.gridy = 1;
        constraints.gridx = 1;
        constraints.insets = new Insets(1, 2, 0, 0);

        optInPanel.add(privacyPolicyLabel, constraints);
        // The box is built either way; visibility follows isDdux, while the checked state came
        // from isDduxSelected.
        optInPanel.setVisible(UdcUtil.getInstance().isDdux());
        return optInPanel;

    }



    @Override
    public JComponent getInitialFocus(final JComponent defaultComponent) {
        return defaultComponent;
    }

    @Override
    public String getAccessibleName() {
        return WizardResourceKeys.OPTIONS_ACCESSIBLE.getString();
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    protected void applyOptInSelection() {
        // Copies the checkbox state back to the UdcUtil singleton.
        UdcUtil.getInstance().setDduxSelected(optInCheckBox.isSelected());
    }
}
