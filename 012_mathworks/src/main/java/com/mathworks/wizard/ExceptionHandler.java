/*
 * Central error handling for the wizard, usable also as a thread's uncaught-exception handler and
 * as the install_task handler type.
 */
package com.mathworks.wizard;

public interface ExceptionHandler extends Thread.UncaughtExceptionHandler, com.mathworks.install_task.ExceptionHandler {

    void initialize();

    void exit();

    void handleException(Throwable throwable);

    void handleException(Throwable throwable, String title, String message);

    void logException(Throwable throwable);

    void unwindAndExit(Throwable throwable);

    void handleExceptionThatRequiresExit(Throwable throwable);
}
