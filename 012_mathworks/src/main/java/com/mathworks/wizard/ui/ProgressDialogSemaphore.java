package com.mathworks.wizard.ui;

/**
 * Lets one progress dialog show at a time.
 */
interface ProgressDialogSemaphore {

    void acquire() throws InterruptedException;

    void release();
}
