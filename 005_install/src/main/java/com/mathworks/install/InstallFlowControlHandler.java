package com.mathworks.install;

public interface InstallFlowControlHandler {
    /**
     * Returning true makes ComponentInstallerImpl reopen and extract the whole archive again.
     */
    boolean shouldRetry(String title,
                        String message,
                        Throwable exception);

    void checkTaskState()
        throws InterruptedException;

    void alert(String message);

    void exception(Throwable throwable);

    void alert(String title,
               String message);

    void alert(Exception exception);
}
