/*
 * Sets only text and accessible name, skipping the mnemonic step that DefaultButtonStrategy
 * performs.
 */
package com.mathworks.wizard.ui.components;

import com.mathworks.wizard.ui.ButtonProperties;

import javax.swing.AbstractButton;

/**
 * Mac buttons carry no mnemonics.
 */
final class MacButtonStrategy implements ButtonStrategy {

    @Override
    public void setButtonProperties(final AbstractButton button, final ButtonProperties properties) {
        button.setText(properties.getText());
        button.getAccessibleContext().setAccessibleName(properties.getAccessibleName());
    }
}
