package com.mathworks.wizard.ui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A javax.swing.Action implementation that swallows input from an
 * associated input map. This pairs keys in the input map to a command that
 * consumes the event.
 */
public class DoNothingAction extends AbstractAction {

    /**
     * Empty by design; binding a key to this stops the table's default handling of it.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
    }

}
