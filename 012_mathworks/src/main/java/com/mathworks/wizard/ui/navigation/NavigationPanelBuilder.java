package com.mathworks.wizard.ui.navigation;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * Collects the buttons of one page's navigation bar; building the bar starts the next one afresh.
 */
public interface NavigationPanelBuilder {

    NavigationPanelBuilder addLeftAnchoredButtons(AbstractButton... buttons);

    NavigationPanelBuilder addRightAnchoredButtons(AbstractButton... buttons);

    JPanel buildNavigationPanel();
}
