/*
 * Wraps a PanelUI for automated mode and passes every call through unchanged, except
 * configureNextButton, which also arms the shared panel timer. When the timer fires, Next is
 * clicked only if it is still enabled and visible at that moment, so a page with incomplete input
 * waits for the user. Starting the timer again replaces the pending action, and a backward visit
 * stops it.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.ui.navigation.NavigationButtonFactory;

import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Presses Next by itself once the panel timer runs out, while Next is enabled and shown.
 */
final class PanelUIAutomated implements PanelUI {

    private final PanelUI panelUI;
    private final PanelTimer panelTimer;

    PanelUIAutomated(final PanelUI panelUI, final PanelTimer panelTimer) {
        this.panelUI = panelUI;
        this.panelTimer = panelTimer;
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        // The wrapped page sets Next's state and its listeners first, so the timer's later check
        // follows the page's own enabling rules.
        panelUI.configureNextButton(nextButton);
        panelTimer.start(new Runnable() {
            @Override
            public void run() {
                // Checked when the timer fires, not when it is armed. For example, a license page
                // with an empty field leaves Next disabled, and the page stays until the user
                // types.
                if (nextButton.isEnabled() && nextButton.isVisible()) {
                    nextButton.doClick();
                }
            }
        });
    }

    @Override
    public JPanel getPanel() {
        return panelUI.getPanel();
    }

    @Override
    public String getTitle() {
        return panelUI.getTitle();
    }

    @Override
    public String getAccessibleName() {
        return panelUI.getAccessibleName();
    }

    @Override
    public JComponent getInitialFocus(final JComponent defaultButton) {
        return panelUI.getInitialFocus(defaultButton);
    }

    @Override
    public String getLoggerData() {
        return panelUI.getLoggerData();
    }

    @Override
    public boolean apply() {
        return panelUI.apply();
    }

    @Override
    public void configureBackButton(final AbstractButton backButton) {
        panelUI.configureBackButton(backButton);
    }

    @Override
    public void configureCancelButton(final AbstractButton cancelButton) {
        panelUI.configureCancelButton(cancelButton);
    }

    @Override
    public void configureHelpButton(final AbstractButton helpButton) {
        panelUI.configureHelpButton(helpButton);
    }

    @Override
    public void addCustomButtonsInBetweenBackAndNext(final NavigationButtonFactory factory,
                                                     final Collection<AbstractButton> buttons) {
        panelUI.addCustomButtonsInBetweenBackAndNext(factory, buttons);
    }
}
