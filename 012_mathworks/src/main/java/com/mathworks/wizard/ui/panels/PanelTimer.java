package com.mathworks.wizard.ui.panels;

/**
 * The automated-mode timer: it runs an action once after the timeout unless stopped first.
 */
public interface PanelTimer {

    void start(Runnable action);

    void stop();
}
