/*
 * Sets text, mnemonic and accessible name on a button from ButtonProperties.
 */
package com.mathworks.wizard.ui.components;

import com.mathworks.wizard.ui.ButtonProperties;

import javax.swing.AbstractButton;

final class DefaultButtonStrategy implements ButtonStrategy {

    @Override
    public void setButtonProperties(final AbstractButton button, final ButtonProperties properties) {
        button.setText(properties.getText());
        final String mnemonic = properties.getMnemonic();
        if (mnemonic != null && mnemonic.length() > 0) {
            // Only the first character becomes the mnemonic, upper-cased: a mnemonic string "yes"
            // gives 'Y'. A null or empty string leaves the mnemonic unset.
            button.setMnemonic(Character.toUpperCase(mnemonic.charAt(0)));
        }
        button.getAccessibleContext().setAccessibleName(properties.getAccessibleName());
    }
}
