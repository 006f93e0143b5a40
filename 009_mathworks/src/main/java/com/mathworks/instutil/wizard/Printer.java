package com.mathworks.instutil.wizard;

import java.awt.Component;

public interface Printer {

    /**
     * Prints the component, after the user has chosen a printer.
     */
    void print(Component component);
}
