/*
 * Builds the closing page of a download: a success line formatted with the download size and
 * location, and an open-folder check box controlled by a three-state model. Next is given the
 * Finish properties and Back is disabled. apply records whether the box was checked.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.CheckBoxConfiguration;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * The last page of a download: how much went where, and whether to open that folder.
 */
final class DownloadFinalPanelUI extends AbstractPanelUI {

    private final JPanel panel;
    private final AbstractButton openCheckBox;
    private final Model<CheckBoxConfiguration> openLocation;

    DownloadFinalPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                         final int downloadSize, final String downloadLocation,
                         final Model<CheckBoxConfiguration> openLocation) {
        // The title comes from a static helper because instance methods such as getString cannot
        // be called before the superclass constructor has run.
        super(bundle, factory, getTitle(bundle));
        this.openLocation = openLocation;
        // MessageFormat puts downloadSize into placeholder 0 and downloadLocation into placeholder
        // 1. With no format type the number is locale-formatted, so 1500 shows as "1,500" in an
        // English locale.
        builder.addRow(factory.createLabel(MessageFormat.format(getString("download.complete"), downloadSize, downloadLocation),
                WizardComponentName.FINAL_LABEL_SUCCESS));
        openCheckBox = factory.createCheckBox(getString("download.open"), WizardComponentName.FINAL_CHECKBOX_ACTIVATE);
        openCheckBox.setSelected(CheckBoxConfiguration.SELECTED.equals(openLocation.get()));
        // Only NOT_VISIBLE hides the box; a null model still shows it, unchecked.
        if (!CheckBoxConfiguration.NOT_VISIBLE.equals(openLocation.get())) {
            builder.addRow(openCheckBox);
        }
        panel = builder.addVerticalFillRow().buildPanel();
    }

    private static String getTitle(final ResourceBundle bundle) {
        return bundle.getString("download.complete.title");
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        factory.setButtonProperties(nextButton, AllButtonProperties.FINISH);
    }

    @Override
    public void configureBackButton(final AbstractButton backButton) {
        backButton.setEnabled(false);
    }

    @Override
    public boolean apply() {
        // NOT_VISIBLE is kept; any other setting is replaced by the box state.
        if (!CheckBoxConfiguration.NOT_VISIBLE.equals(openLocation.get())) {
            openLocation.set(openCheckBox.isSelected() ? CheckBoxConfiguration.SELECTED : CheckBoxConfiguration.VISIBLE_NOT_SELECTED);
        }
        return true;
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public String getAccessibleName() {
        return WizardResourceKeys.FINAL_ACCESSIBLE.getString();
    }
}
