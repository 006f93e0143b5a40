package com.mathworks.instutil.wizard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;

/**
 * Clicks the default button of the window the component is in, as Enter does outside a table.
 */
public class ClickDefaultButtonAction extends AbstractAction {

    private final JComponent component;

    public ClickDefaultButtonAction(final JComponent component) {
        this.component = component;
    }

    public void actionPerformed(final ActionEvent e) {
        final JRootPane rootPane = component.getRootPane();
        final JButton defaultButton = rootPane == null ? null : rootPane.getDefaultButton();
        if (defaultButton != null && defaultButton.isEnabled()) {
            defaultButton.doClick();
        }
    }
}
