package com.mathworks.wizard.ui.actions;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JTable;

/**
 * An Action implementation that transfers focus within a dialog from the current component to the
 * one after it in the active focus traversal policy.
 */
public final class FocusNextComponentAction extends FocusShiftAction {

    @Override
    protected Component getComponent(FocusTraversalPolicy policy, Container container, JTable table) {
        // Searches from the table itself, so focus moves past the whole table instead of to its
        // next cell.
        return policy.getComponentAfter(container, table);
    }

}
