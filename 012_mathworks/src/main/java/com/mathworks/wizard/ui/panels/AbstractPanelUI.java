/*
 * Base for the wizard's page classes. It keeps the resource bundle, the component factory and the
 * page title, and gives every PanelUI call a default that subclasses override as needed. By
 * default, focus goes to the passed default button, there is no logger data and apply reports
 * true. The navigation-button hooks and the custom-button hook change nothing.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.ui.components.SwingComponentFactory;
import com.mathworks.wizard.ui.navigation.NavigationButtonFactory;

import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

abstract class AbstractPanelUI implements PanelUI {

    protected final ResourceBundle bundle;
    protected final SwingComponentFactory factory;
    private final String title;

    AbstractPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final String title) {
        this.bundle = bundle;
        this.factory = factory;
        this.title = title;
    }

    /**
     * Looks the key up in the page's bundle; ResourceBundle throws MissingResourceException when
     * the key is absent.
     */
    protected String getString(final String key) {
        return bundle.getString(key);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public JComponent getInitialFocus(final JComponent defaultButton) {
        return defaultButton;
    }

    @Override
    public String getLoggerData() {
        // Null means the page has nothing to log.
        return null;
    }

    @Override
    public boolean apply() {
        return true;
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
    }

    @Override
    public void configureBackButton(final AbstractButton backButton) {
    }

    @Override
    public void configureCancelButton(final AbstractButton cancelButton) {
    }

    @Override
    public void configureHelpButton(final AbstractButton helpButton) {
    }

    @Override
    public void addCustomButtonsInBetweenBackAndNext(final NavigationButtonFactory navigationButtonFactory,
                                                     final Collection<AbstractButton> buttons) {
    }
}
