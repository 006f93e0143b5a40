/*
 * Builds a Mac page with three parts: a check box associated with the start-at-boot install
 * option, the current user's name as a non-wrapping label, and a note. Only the panel and its
 * accessible name are supplied here. The title and all other page behaviour come from
 * AbstractPanelUI.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * Mac: whether the license manager starts with the computer, and as which user.
 */
final class MacLicenseManagerConfigPanelUI extends AbstractPanelUI {

    private final JPanel panel;

    MacLicenseManagerConfigPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory,
                                   final PanelBuilder builder, final InstallOptionModel startAtBoot) {
        super(bundle, factory, WizardResourceKeys.LICENSE_SERVICE_TITLE.getString());
        final AbstractButton checkBox = factory.createCheckBox(WizardResourceKeys.LICENSE_SERVICE_CHECKBOX.getString(),
                WizardComponentName.LICENSE_SERVICE_CHECKBOX);
        // The association with startAtBoot is the only link between the box and the option here,
        // since this class overrides no apply.
        factory.createAssociation(checkBox, startAtBoot);
        // The user name is read from the JVM's user.name system property once, when the page is
        // built. It appears as label text, so the user cannot edit it on this page.
        panel = builder.addRow(checkBox)
                .addSubRow(factory.createNonWrappingLabel(WizardResourceKeys.LICENSE_SERVICE_USERNAME.getString(),
                                WizardComponentName.LICENSE_SERVICE_USERNAME_LABEL),
                        factory.createNonWrappingLabel(System.getProperty("user.name"), WizardComponentName.LICENSE_SERVICE_USERNAME_TEXTFIELD))
                .addRow(factory.createLabel(WizardResourceKeys.LICENSE_SERVICE_NOTE.getString(), WizardComponentName.LICENSE_SERVICE_NOTE_LABEL))
                .buildPanel();
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public String getAccessibleName() {
        return WizardResourceKeys.LICENSE_SERVICE_ACCESSIBLE_NAME.getString();
    }
}
