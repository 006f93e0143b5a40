/*
 * Runs one web-service request on each call() and turns its outcome into a Boolean, with error
 * dialogs for any failure. Subclasses supply the request through doCall, read the numeric status
 * and the message array from the response, choose which messages to display and how to format
 * them, and apply a successful response. call() makes the request first. An IOException ends in a
 * connection dialog, a status equal to SUCCESS leads to apply, and any other status leads to
 * service-error dialogs.
 */
package com.mathworks.installwizard.command;

import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.ui.WizardUI;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Calls a web service with up to three string arguments. A result of 0 is success and is applied;
 * otherwise the service's error messages are shown. A failed connection shows the connection error.
 *
 * @param <T> the service's response
 * @param <M> the type of the messages in the response
 */
abstract class AbstractWebServiceCallable<T, M> implements Callable<Boolean> {
    /**
     * getResult must return this value for apply to run; any other status is handled as a service
     * error.
     */
    private static final int SUCCESS = 0;

    private final WizardUI wizardUI;
    private final ExceptionHandler exceptionHandler;
    private final String first;
    private final String second;
    private final String third;

    /**
     * Fills the second and third arguments with empty strings, so doCall always receives three
     * strings even from the shorter constructors.
     */
    AbstractWebServiceCallable(final WizardUI wizardUI, final ExceptionHandler exceptionHandler,
                               final String first) {
        this(wizardUI, exceptionHandler, first, "", "");
    }

    AbstractWebServiceCallable(final WizardUI wizardUI, final ExceptionHandler exceptionHandler,
                               final String first, final String second) {
        this(wizardUI, exceptionHandler, first, second, "");
    }

    AbstractWebServiceCallable(final WizardUI wizardUI, final ExceptionHandler exceptionHandler,
                               final String first, final String second, final String third) {
        this.wizardUI = wizardUI;
        this.exceptionHandler = exceptionHandler;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Boolean call() {
        final T result;
        try {
            result = doCall(first, second, third);
        } catch (IOException e) {
            // The exception is logged before the dialog appears, and false is returned without
            // calling getResult, because no response exists.
            exceptionHandler.logException(e);
            wizardUI.showErrorMessage(ResourceKeys.ERROR_CONNECTION_TITLE.getString(),
                    ResourceKeys.ERROR_CONNECTION_MESSAGE.getString());
            return false;
        }
        // apply runs only on this path, so a subclass's apply never receives a response with a
        // failing status.
        if (getResult(result) == SUCCESS) {
            apply(result);
            return true;
        }
        // Each message that shouldDisplayError accepts gets its own dialog. For example, with two
        // messages of which one is accepted, one dialog appears and the unknown-error dialog is
        // skipped. If no message is accepted, or getMessages returns an empty array, only the
        // unknown-error dialog appears. Either way false is returned.
        boolean shown = false;
        for (final M message : getMessages(result)) {
            if (shouldDisplayError(message)) {
                wizardUI.showErrorMessage(ResourceKeys.ERROR_SERVICE_TITLE.getString(),
                        ResourceKeys.ERROR.getString(getErrorArguments(message)));
                shown = true;
            }
        }
        if (!shown) {
            wizardUI.showErrorMessage(ResourceKeys.ERROR_SERVICE_TITLE.getString(),
                    ResourceKeys.ERROR_UNKNOWN.getString());
        }
        return false;
    }

    protected abstract int getResult(T result);

    protected abstract M[] getMessages(T result);

    protected abstract T doCall(String first, String second, String third) throws IOException;

    protected abstract boolean shouldDisplayError(M message);

    protected abstract Object[] getErrorArguments(M message);

    protected abstract void apply(T result);
}
