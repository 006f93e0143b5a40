package com.mathworks.instutil.wizard;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

/**
 * Selects the whole text of a text component when it gains the focus.
 */
public class SelectAllOnFocusListener extends FocusAdapter {

    public enum SelectAllBehavior {
        /** on every focus gain */
        ALWAYS,
        /** only when the focus comes by the keyboard (Tab, Shift+Tab) */
        KEYBOARD
    }

    private final SelectAllBehavior behavior;

    public SelectAllOnFocusListener(final SelectAllBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void focusGained(final FocusEvent e) {
        if (e.getComponent() instanceof JTextComponent
                && (behavior == SelectAllBehavior.ALWAYS || isTraversal(e.getCause()))) {
            ((JTextComponent) e.getComponent()).selectAll();
        }
    }

    private static boolean isTraversal(final FocusEvent.Cause cause) {
        return cause == FocusEvent.Cause.TRAVERSAL
                || cause == FocusEvent.Cause.TRAVERSAL_FORWARD
                || cause == FocusEvent.Cause.TRAVERSAL_BACKWARD;
    }
}
