/*
 * Binds Escape on a window's root pane to an action that closes the window through its normal
 * closing event.
 */
package com.mathworks.instutil.wizard;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;

public class EscapeHandlerImpl implements EscapeHandler {

    private static final String CLOSE_ON_ESCAPE = "closeOnEscape";

    public void setUpEscapeKey(final RootPaneContainer container, final Window window) {
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child has the focus.
        container.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CLOSE_ON_ESCAPE);
        // The action is registered under the same key the input map uses, which links the
        // keystroke to it.
        container.getRootPane().getActionMap().put(CLOSE_ON_ESCAPE, new AbstractAction() {
            public void actionPerformed(final ActionEvent e) {
                // A WINDOW_CLOSING event runs the window's close listeners and its default close
                // operation, just as the close box does.
                window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
            }
        });
    }
}
