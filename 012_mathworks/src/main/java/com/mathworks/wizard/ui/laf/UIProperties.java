package com.mathworks.wizard.ui.laf;

/**
 * Look-and-feel settings the wizard applies while its window is up.
 */
public interface UIProperties {

    void initialize();

    void undo();
}
