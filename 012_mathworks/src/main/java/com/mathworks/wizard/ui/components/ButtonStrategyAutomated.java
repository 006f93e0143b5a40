/*
 * Decorator that lets the wrapped strategy set the button's properties, then attaches, at most
 * once per button, a listener that stops the panel timer on any mouse press.
 */
package com.mathworks.wizard.ui.components;

import com.mathworks.wizard.ui.ButtonProperties;
import com.mathworks.wizard.ui.panels.PanelTimer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

/**
 * In automated mode a button pressed with the mouse hands the page back to the user: the panel
 * timer stops.
 */
final class ButtonStrategyAutomated implements ButtonStrategy {

    private final ButtonStrategy buttonStrategy;
    private final PanelTimer panelTimer;

    ButtonStrategyAutomated(final ButtonStrategy buttonStrategy, final PanelTimer panelTimer) {
        this.buttonStrategy = buttonStrategy;
        this.panelTimer = panelTimer;
    }

    @Override
    public void setButtonProperties(final AbstractButton button, final ButtonProperties properties) {
        buttonStrategy.setButtonProperties(button, properties);
        // A client property keyed by this class marks buttons already wired, so three calls on one
        // button still leave exactly one listener.
        if (!Boolean.TRUE.equals(button.getClientProperty(ButtonStrategyAutomated.class))) {
            button.putClientProperty(ButtonStrategyAutomated.class, Boolean.TRUE);
            button.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(final MouseEvent event) {
                    panelTimer.stop();
                }
            });
        }
    }
}
