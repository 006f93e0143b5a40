package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.ui.navigation.NavigationButtonFactory;

import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The content of one wizard page. PanelStep shows it and lets it adjust the navigation buttons.
 */
public interface PanelUI {

    JPanel getPanel();

    String getTitle();

    String getAccessibleName();

    JComponent getInitialFocus(JComponent defaultButton);

    /**
     * Text logged when the page is reached, or null.
     */
    String getLoggerData();

    /**
     * Stores the page's input in its models; false keeps the user on the page.
     */
    boolean apply();

    void configureNextButton(AbstractButton nextButton);

    void configureBackButton(AbstractButton backButton);

    void configureCancelButton(AbstractButton cancelButton);

    void configureHelpButton(AbstractButton helpButton);

    void addCustomButtonsInBetweenBackAndNext(NavigationButtonFactory factory, Collection<AbstractButton> buttons);
}
