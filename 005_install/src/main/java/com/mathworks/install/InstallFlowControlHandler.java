package com.mathworks.install;

public interface InstallFlowControlHandler {
    /**
     * Returning true makes ComponentInstallerImpl reopen and extract the whole archive again.
     */
    boolean shouldRetry(String title,
                        String message,
                        Throwable exception);

    /**
     * Waits while the task is paused; returns true if it had to wait.
     *
     * @throws InterruptedException when the task is cancelled
     */
    boolean checkTaskState()
        throws InterruptedException;

    void logMsg(String message);

    /**
     * Reports a fault that ends the task, then stops it.
     */
    void exitImmediately(Throwable throwable)
        throws InterruptedException;

    void alert(String message);

    void exception(Throwable throwable);

    void alert(String title,
               String message);

    void alert(Exception exception);
}
