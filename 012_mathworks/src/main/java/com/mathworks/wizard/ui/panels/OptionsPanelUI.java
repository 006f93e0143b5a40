/*
 * Builds the wizard page that offers desktop and start-menu shortcut options. The page is a top
 * label stacked above a titled-border panel holding two check boxes, and each check box is bound
 * to its InstallOptionModel through the component factory. The page is assembled once in the
 * constructor, and getPanel returns that same instance each time.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class OptionsPanelUI extends AbstractPanelUI {

	private final JPanel panel;

	OptionsPanelUI(final ResourceBundle resources,
               final SwingComponentFactory componentFactory,
               final PanelBuilder panelBuilder,
               final InstallOptionModel wantsDesktopShortcut,
               final InstallOptionModel wantsStartMenuShortcut) {
        super(resources, componentFactory, WizardResourceKeys.OPTIONS_TITLE.getString());

		final JComponent topLabel = componentFactory.createLabel(resources.getString("options.text"), WizardComponentName.OPTIONS_LABEL_TOP);

		final JPanel matlabShortCutPanel = createMatlabShortcutPanel(resources, componentFactory, wantsDesktopShortcut, wantsStartMenuShortcut);

		// The rows appear in the order they are added, so the label sits above the shortcut panel.
		this.panel = panelBuilder.addRow(topLabel).addRow(matlabShortCutPanel).buildPanel();
	}

	private static JPanel createMatlabShortcutPanel(final ResourceBundle resources,
	                                                final SwingComponentFactory componentFactory,
	                                                final InstallOptionModel wantsDesktopShortcut,
	                                                final InstallOptionModel wantsStartMenuShortcut) {
		final JPanel shortCutsPanel = componentFactory.createTitledBorderPanel(resources.getString("options.shortcuts"), WizardComponentName.OPTIONS_SHORTCUTS_PANEL_NAME);
		final AbstractButton desktopCheckBox = componentFactory.createCheckBox(resources.getString("options.desktop"), WizardComponentName.OPTIONS_DESKTOP_CB);
		// Once the check box is associated with the model, this class keeps no reference to the
		// model.
		componentFactory.createAssociation(desktopCheckBox, wantsDesktopShortcut);

		final AbstractButton startMenuCheckBox = componentFactory.createCheckBox(resources.getString("options.startmenu"), WizardComponentName.OPTIONS_STARTMENU_CB);
		componentFactory.createAssociation(startMenuCheckBox, wantsStartMenuShortcut);
        
		// One constraints object serves both check boxes because GridBagLayout copies the
		// constraints on each add. Each box gets a 5-pixel left inset, horizontal fill and full
		// horizontal weight. Only gridy differs between the two adds.
		final GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 5, 0, 0) ;
		c.weightx = 1.0D;
		shortCutsPanel.add(desktopCheckBox, c);
        // The first box was added with gridy at its default RELATIVE. Setting it to 1 puts the
        // start-menu box on the row below.
        c.gridy = 1;
		shortCutsPanel.add(startMenuCheckBox, c);

		return shortCutsPanel;
	}

	/**
	 * The page has no field of its own that should take focus, so focus starts on the Next button
	 * supplied by the step.
	 */
	public JComponent getInitialFocus(final JComponent nextButton) {
		return nextButton;
	}

	public String getAccessibleName() {
		return WizardResourceKeys.OPTIONS_ACCESSIBLE.getString();
	}

	public JPanel getPanel() {
		return panel;
	}
}
