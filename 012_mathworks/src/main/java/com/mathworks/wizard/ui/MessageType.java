/*
 * Message kinds tied to JOptionPane's message-type constants; getOptionPaneType returns the
 * constant to pass as an option pane's messageType.
 */
package com.mathworks.wizard.ui;

import javax.swing.JOptionPane;

public enum MessageType {
    ERROR(JOptionPane.ERROR_MESSAGE),
    INFORMATION(JOptionPane.INFORMATION_MESSAGE),
    PLAIN(JOptionPane.PLAIN_MESSAGE),
    QUESTION(JOptionPane.QUESTION_MESSAGE),
    WARNING(JOptionPane.WARNING_MESSAGE);

    private final int optionPaneType;

    MessageType(final int optionPaneType) {
        this.optionPaneType = optionPaneType;
    }

    public int getOptionPaneType() {
        return optionPaneType;
    }
}
