/*
 * One semaphore with a single permit, shared as a Guice singleton, so a second acquire blocks
 * until the holder calls release.
 */
package com.mathworks.wizard.ui;

import com.google.inject.Singleton;

import java.util.concurrent.Semaphore;

@Singleton
final class ProgressDialogSemaphoreImpl implements ProgressDialogSemaphore {

    private final Semaphore semaphore = new Semaphore(1);

    @Override
    public void acquire() throws InterruptedException {
        semaphore.acquire();
    }

    @Override
    public void release() {
        semaphore.release();
    }
}
