/*
 * Ends the wizard once: exit records the status under a lock, then closes the UI, opens a one-shot
 * latch and calls the exit strategy, while waitFor blocks on that latch.
 */
package com.mathworks.wizard;

import com.google.inject.Inject;
import com.mathworks.wizard.ui.WizardUI;

import java.util.concurrent.CountDownLatch;

/**
 * The first exit status wins: it closes the window, releases every waiter and is handed to the
 * exit strategy. Later calls are ignored.
 */
final class BlockingExitHandler implements ExitHandler {

    private final WizardUI ui;
    private final ExitStrategy exitStrategy;
    private final CountDownLatch exited = new CountDownLatch(1);
    /**
     * Volatile so the waiting thread reads the status written before the latch opened.
     */
    private volatile ExitStatus exitStatus;

    @Inject
    BlockingExitHandler(final WizardUI ui, final ExitStrategy exitStrategy) {
        this.ui = ui;
        this.exitStrategy = exitStrategy;
    }

    @Override
    public void exit(final ExitStatus status) {
        synchronized (this) {
            if (exitStatus != null) {
                return;
            }
            exitStatus = status;
        }
        ui.closeAndDispose();
        exited.countDown();
        exitStrategy.exit(status);
    }

    @Override
    public ExitStatus waitFor() {
        try {
            exited.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            // An interrupted waiter restores its interrupt flag and reports FAILED instead of the
            // recorded status.
            return ExitStatus.FAILED;
        }
        return exitStatus;
    }
}
