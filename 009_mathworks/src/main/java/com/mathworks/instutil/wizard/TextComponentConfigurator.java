package com.mathworks.instutil.wizard;

import javax.swing.text.JTextComponent;

/**
 * Gives a text component the wizard's behaviour: select all on focus, and a Cut / Copy / Paste /
 * Select All menu on the right mouse button.
 */
public interface TextComponentConfigurator {

    void configure(JTextComponent component);
}
