/*
 * Builds a wizard page with two radio options: configure the license manager service, or leave it
 * unconfigured. The options start from the InstallOptionModel's selected flag. Clicks do not touch
 * the model; apply writes the choice back. A settings button opens an info dialog built fresh on
 * each click. The dialog lays out the service name and three paths in a two-column grid: lmgrd.exe
 * and lmlog.txt under the lmgrd folder, and license.dat under the license file folder.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

final class WindowsLicenseManagerConfigPanelUI extends AbstractPanelUI {

    /**
     * Assigned once, at the end of the constructor.
     */
    private JPanel panel;
    /**
     * This panel's only link to the model: read in the constructor and written in apply.
     */
    private final InstallOptionModel licenseService;
    /**
     * Kept as a field because apply reads it; its selected state alone gives the value written to
     * the model.
     */
    private final AbstractButton doConfigureButton;


    WindowsLicenseManagerConfigPanelUI(final ResourceBundle bundle,
                                       final SwingComponentFactory componentFactory,
                                       final PanelBuilder builder,
                                       final InstallOptionModel licenseService,
                                       final WizardUI wizard,
                                       final String licenseManagerServiceName,
                                       final File licenseManagerFolder,
                                       final File licenseFileFolder) {
        super(bundle, componentFactory, WizardResourceKeys.LICENSE_SERVICE_TITLE.getString());

        this.licenseService = licenseService;

        this.doConfigureButton = componentFactory.createRadioButton(
                WizardResourceKeys.LICENSE_SERVICE_RADIOBUTTON_DO.getString(),
                WizardComponentName.LICENSE_SERVICE_RADIOBUTTON_DO);
        // deriveFont keeps the current family and size and only adds bold.
        doConfigureButton.setFont(doConfigureButton.getFont().deriveFont(Font.BOLD));
        final JComponent doService = componentFactory.createLabel(
                WizardResourceKeys.LICENSE_SERVICE_LABEL_DO.getString(),
                WizardComponentName.LICENSE_SERVICE_LABEL_DO);

        // Each click builds a new settings panel from the values captured here; the dialog's
        // content is fixed at construction.
        final JButton configButton = componentFactory.createButton(AllButtonProperties.SERVICE_SETTINGS, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                wizard.showInfoMessage(
                        WizardResourceKeys.LICENSE_SERVICE_SETTINGS_TITLE.getString(),
                        createSettingsPanel(componentFactory, licenseManagerServiceName, licenseManagerFolder, licenseFileFolder));
            }
        }, WizardComponentName.LICENSE_SERVICE_BUTTON_SETTINGS);

        final AbstractButton dontConfigureButton = componentFactory.createRadioButton(WizardResourceKeys.LICENSE_SERVICE_RADIOBUTTON_DONT.getString(), WizardComponentName.LICENSE_SERVICE_RADIOBUTTON_DONT);
        dontConfigureButton.setFont(dontConfigureButton.getFont().deriveFont(Font.BOLD));
        final JComponent dontService = componentFactory.createLabel(WizardResourceKeys.LICENSE_SERVICE_LABEL_DONT.getString(), WizardComponentName.LICENSE_SERVICE_LABEL_DONT);

        componentFactory.createButtonGroup(doConfigureButton, dontConfigureButton);

        // Both buttons are set from the same flag, so exactly one starts selected: true selects
        // "do", false selects "don't".
        doConfigureButton.setSelected(licenseService.isSelected());
        dontConfigureButton.setSelected(!licenseService.isSelected());

        // Each description sits as a sub-row under its radio button, and the settings button is
        // anchored right beneath the "do" option.
        this.panel = builder
                .addRow(doConfigureButton)
                    .addSubRow(doService)
                    .addRightAnchoredRow(configButton)
                .addRow(dontConfigureButton)
                    .addSubRow(dontService)
                .buildPanel();
    }


    /**
     * Returns a grid of five rows: row 0 holds the main text across both columns, and rows 1 to 4
     * each pair a non-wrapping description in column 0 with its value in column 1.
     */
    private static Component createSettingsPanel(final SwingComponentFactory factory,
                                                 final String licenseManagerServiceName,
                                                 final File lmgrdFolder,
                                                 final File licenseFileFolder) {
        final JComponent mainText = factory.createLabel(
                WizardResourceKeys.LICENSE_SERVICE_SETTINGS_LABEL_MAIN.getString(),
                WizardComponentName.LICENSE_SERVICE_SETTINGS_LABEL_MAIN);

        final JComponent nameDescText = factory.createNonWrappingLabel(
                WizardResourceKeys.LICENSE_SERVICE_SETTINGS_LABEL_SERVICE_NAME.getString(),
                WizardComponentName.LICENSE_SERVICE_SETTINGS_LABEL_SERVICE_NAME);
        final JComponent nameValueText = factory.createNonWrappingLabel(
                licenseManagerServiceName,
                WizardComponentName.LICENSE_SERVICE_SETTINGS_LABEL_SERVICE_VALUE);

        final JComponent lmgrdFileDescText = factory.createNonWrappingLabel(
                WizardResourceKeys.LICENSE_SERVICE_SETTINGS_LABEL_LMGRD_LOCATION.getString(),
                WizardComponentName.LICENSE_SERVICE_SETTINGS_LABEL_LMGRD_LOCATION);
        final JComponent lmgrdFileValueText = factory.createLabel(
                new File(lmgrdFolder, "lmgrd.exe").getAbsolutePath(),
                WizardComponentName.LICENSE_SERVICE_SETTINGS_LABEL_LMGRD_VALUE);
        
        final JComponent licenseFileDescText = factory.createNonWrappingLabel(
                WizardResourceKeys.LICENSE_SERVICE_SETTINGS_LABEL_LICENSE_FILE_LOCATION.getString(),
                WizardComponentName.LICENSE_SERVICE_SETTINGS_LABEL_LICENSE_FILE_LOCATION);
        final JComponent licenseFileValueText = factory.createLabel(
                new File(licenseFileFolder, "license.dat").getAbsolutePath(),
                WizardComponentName.LICENSE_SERVICE_SETTINGS_LABEL_LICENSE_FILE_VALUE);

        final JComponent logFileDescText = factory.createNonWrappingLabel(
                WizardResourceKeys.LICENSE_SERVICE_SETTINGS_LABEL_LOG_LOCATION.getString(),
                WizardComponentName.LICENSE_SERVICE_SETTINGS_LABEL_LOG_LOCATION);
        final JComponent logFileValueText = factory.createLabel(
                new File(lmgrdFolder, "lmlog.txt").getAbsolutePath(),
                WizardComponentName.LICENSE_SERVICE_SETTINGS_LABEL_LOG_LOCATION_VALUE);

        final JPanel extraPanel = new JPanel(new GridBagLayout());
        final GridBagConstraints c = new GridBagConstraints();
        // A single constraints object is reused for every add and each field keeps its last value,
        // so each row resets gridx, insets and fill explicitly.
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = 2;
        c.insets = new Insets(0, 0, 5, 0);
        extraPanel.add(mainText, c);

        // gridx is still RELATIVE here, which puts this first component of row 1 into column 0.
        c.gridy = 1;
        // NORTHWEST stays in force for every later component.
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.gridwidth = 1;
        // The 5 right inset on descriptions and 5 left inset on values give a 10-pixel gap between
        // columns; 5 top plus 5 bottom give 10 pixels between rows.
        c.insets = new Insets(5, 0, 5, 5);
        extraPanel.add(nameDescText, c);
        c.gridx = 1;
        c.insets = new Insets(5, 5, 5, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        extraPanel.add(nameValueText, c);

        c.gridx = 0;
        c.gridy = 2;
        c.insets = new Insets(5, 0, 5, 5);
        c.fill = GridBagConstraints.NONE;
        extraPanel.add(lmgrdFileDescText, c);
        c.gridx = 1;
        c.insets = new Insets(5, 5, 5, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        extraPanel.add(lmgrdFileValueText, c);

        c.gridx = 0;
        c.gridy = 3;
        c.insets = new Insets(5, 0, 5, 5);
        c.fill = GridBagConstraints.NONE;
        extraPanel.add(licenseFileDescText, c);
        c.gridx = 1;
        c.insets = new Insets(5, 5, 5, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        extraPanel.add(licenseFileValueText, c);

        c.gridx = 0;
        c.gridy = 4;
        // The last row drops its bottom inset, so no space trails below the grid.
        c.insets = new Insets(5, 0, 0 ,5);
        c.fill = GridBagConstraints.NONE;
        extraPanel.add(logFileDescText, c);
        c.gridx = 1;
        c.insets = new Insets(5, 5, 0, 0);
        // GridBagLayout weights a column by its largest weightx, so setting it once here gives
        // column 1 all extra width while descriptions keep their preferred width.
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        extraPanel.add(logFileValueText, c);

        return extraPanel;
    }

    @Override
    public boolean apply() {
        // The superclass result is ignored, and this method always reports success.
        super.apply();

        // The model ends up selected exactly when the "do" radio button is selected.
        licenseService.setSelected(doConfigureButton.isSelected());
        return true;
    }

    @Override
    public JComponent getInitialFocus(final JComponent defaultFocus) {
        return defaultFocus;
    }

    @Override
    public String getAccessibleName() {
        return WizardResourceKeys.LICENSE_SERVICE_ACCESSIBLE_NAME.getString();
    }

    @Override
    public JPanel getPanel() {
        return this.panel;
    }
}
