/*
 * Offers two grouped radio buttons, install or download, tied to a Boolean model. The constructor
 * selects download only when the model holds TRUE, so FALSE or null selects install. apply stores
 * whether the download button is selected.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Install now, or only download the products to install later; the model is true for download.
 */
final class DownloadInstallPanelUI extends AbstractPanelUI {

    private final JPanel panel;
    private final Model<Boolean> download;
    /**
     * Kept as a field because apply reads only this button; the install button stays local to the
     * constructor.
     */
    private final AbstractButton downloadButton;

    DownloadInstallPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                           final Model<Boolean> download) {
        super(bundle, factory, bundle.getString("downloadinstall.title"));
        this.download = download;
        final JComponent topLabel = factory.createLabel(getString("downloadinstall.label"), WizardComponentName.DOWNLOADINSTALL_LABEL);
        final AbstractButton installButton = factory.createRadioButton(getString("downloadinstall.install"),
                WizardComponentName.DOWNLOADINSTALL_RB_INSTALL);
        downloadButton = factory.createRadioButton(getString("downloadinstall.download"), WizardComponentName.DOWNLOADINSTALL_RB_DOWNLOAD);
        factory.createButtonGroup(installButton, downloadButton);
        // Both buttons are set explicitly from the same test, so a null model starts with install
        // selected.
        downloadButton.setSelected(Boolean.TRUE.equals(download.get()));
        installButton.setSelected(!Boolean.TRUE.equals(download.get()));
        panel = builder.addRow(topLabel).addRow(installButton).addRow(downloadButton).buildPanel();
    }

    @Override
    public boolean apply() {
        // Writes false whenever the download button is not selected, replacing a null model value.
        download.set(downloadButton.isSelected());
        return true;
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public String getAccessibleName() {
        return getString("downloadinstall.title");
    }
}
