/*
 * Reports failures by logging a stack trace and showing an error dialog through WizardUI. After
 * initialize, it also acts as the JVM-wide default handler for uncaught exceptions: it shows the
 * message with an added closing note and then exits with FAILED status. exit puts back the handler
 * that initialize saved, so initialize must come first.
 */
package com.mathworks.wizard;

import com.google.inject.Inject;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.WizardUI;

import java.io.PrintWriter;
import java.io.StringWriter;

final class ExceptionHandlerImpl implements ExceptionHandler {


    private final WizardUI ui;
    private final AppLogger appLogger;
    private final ExitHandler exitHandler;

    /**
     * This stays null until initialize runs, so calling exit before initialize installs null as
     * the default handler.
     */
    private Thread.UncaughtExceptionHandler originalUncaughtExceptionHandler;

    @Inject
    ExceptionHandlerImpl(final WizardUI ui, final AppLogger appLogger, final ExitHandler exitHandler) {
        this.ui = ui;
        this.appLogger = appLogger;
        this.exitHandler = exitHandler;

    }

    public void handleException(final Throwable throwable) {
        displayDefaultExceptionMessage(throwable, "");
    }

    public void logException(Throwable throwable) {
        // The whole trace, including causes, is rendered into one string so the application log
        // receives it as a single message.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        appLogger.logMsg(sw.toString());
    }

    public void initialize() {
        originalUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void handleException(Throwable throwable, String title, String message) {
        logException(throwable);
        this.ui.showErrorMessage(title, message);
    }

    /**
     * This runs on the thread that failed, and the message is shown before the exit is requested.
     */
    public void uncaughtException(Thread thread, Throwable throwable) {
        handleExceptionThatRequiresExit(throwable);
        exitHandler.exit(ExitStatus.FAILED);
    }

    public void unwindAndExit(Throwable throwable) {
       // Wrapping the throwable in an unchecked exception lets it unwind the caller's stack
       // without a throws clause. If nothing catches it, it reaches uncaught-exception handling.
       throw new RuntimeException(throwable);
    }

    public void exit() {
        Thread.setDefaultUncaughtExceptionHandler(originalUncaughtExceptionHandler);
    }

    private void displayDefaultExceptionMessage(Throwable throwable, String extraMessage) {
        handleException(throwable,
                WizardResourceKeys.EXCEPTION_TITLE.getString(),
                WizardResourceKeys.EXCEPTION_MESSAGE.getString(extraMessage, appLogger.getPath()));
    }

    public void handleExceptionThatRequiresExit(Throwable throwable) {
        // The leading space keeps the closing note apart from the preceding text in the formatted
        // message, and the log path is the second format argument.
        displayDefaultExceptionMessage(throwable, " ".concat(WizardResourceKeys.EXCEPTION_TEXT_CLOSE.getString()));
    }

}
