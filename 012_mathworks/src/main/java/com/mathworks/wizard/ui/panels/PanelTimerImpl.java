package com.mathworks.wizard.ui.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * One Swing timer shared by every automated page; starting it again replaces the pending action.
 */
final class PanelTimerImpl implements PanelTimer {

    private final Timer timer;
    private Runnable action;

    PanelTimerImpl(final Timer timer) {
        this.timer = timer;
        this.timer.setRepeats(false);
        // The next page restarts the timer from within this firing; a coalescing timer would fold
        // a firing that comes before this one ends into it, and the next page would never advance.
        this.timer.setCoalesce(false);
        this.timer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                final Runnable pending = action;
                action = null;
                if (pending != null) {
                    pending.run();
                }
            }
        });
    }

    @Override
    public void start(final Runnable action) {
        this.action = action;
        timer.restart();
    }

    @Override
    public void stop() {
        timer.stop();
        action = null;
    }
}
