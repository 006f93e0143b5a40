/*
 * Listener with one no-argument update method for change notifications.
 */
package com.mathworks.wizard;

public interface WizardObserver {

    void update();
}
