package com.mathworks.wizard.ui.components;

import com.mathworks.wizard.ui.ButtonProperties;

import javax.swing.AbstractButton;

/**
 * Puts a button's text, mnemonic and accessible name on it the way the platform expects.
 */
interface ButtonStrategy {

    void setButtonProperties(AbstractButton button, ButtonProperties properties);
}
