package com.mathworks.wizard.ui.actions;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * An Action implementation that can transfer focus within a dialog from the current component to some another
 * component specified by the active focus traversal policy in the container hierarchy.
 */
public abstract class FocusShiftAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent event) {
        // The event source must be a JTable; binding this action to any other component throws
        // ClassCastException.
        final JTable eventSourceTable = (JTable) event.getSource();
        // The table must sit under a focus cycle root, such as its window, for the lookup below to
        // have a policy.
        final Container root = eventSourceTable.getFocusCycleRootAncestor();
        final Component targetComponent = getComponent(root.getFocusTraversalPolicy(),
                root, eventSourceTable);

        // The policy returns null when no component qualifies, and focus then stays where it is.
        if (targetComponent != null) {
            targetComponent.requestFocus();
        }
    }

    /**
     * Lookup in the focus traversal policy the component to pass focus to.
     *
     * @param policy    The focus traversal policy to be queried.
     * @param container The container that determines search scope
     * @param table     The table providing the focus shifting interface.
     * @return The component that should receive focus in the applicable search scope, or null if no component
     * is under the purview of the policy.
     */
    protected abstract Component getComponent(FocusTraversalPolicy policy, Container container, JTable table);

}
