/*
 * Text, mnemonic and accessible name a button strategy puts on a button.
 */
package com.mathworks.wizard.ui;

public interface ButtonProperties {

    String getText();

    String getMnemonic();

    String getAccessibleName();
}
