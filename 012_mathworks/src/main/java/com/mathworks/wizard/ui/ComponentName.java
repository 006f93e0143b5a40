package com.mathworks.wizard.ui;

/**
 * Names a Swing component (through toString) so tests and accessibility tools can find it.
 */
public interface ComponentName {
}
