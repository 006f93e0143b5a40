package com.mathworks.wizard.ui.actions;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JTable;

/**
 * An Action implementation that transfers focus within a dialog from the current component to the
 * one before it in the active focus traversal policy.
 */
public final class FocusPreviousComponentAction extends FocusShiftAction {

    @Override
    protected Component getComponent(FocusTraversalPolicy policy, Container container, JTable table) {
        // Searches from the table itself, so Shift+Tab leaves the table instead of moving to the
        // previous cell.
        return policy.getComponentBefore(container, table);
    }
}
