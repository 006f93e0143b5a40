package com.mathworks.installwizard.command;

import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.ui.WizardUI;

import java.util.concurrent.Callable;

/**
 * Calls a REST web service through its client proxy. A response is applied; a call that throws
 * shows the connection error. A null response (a service that reports no answer) is not an error.
 *
 * @param <T> the service's response
 */
abstract class AbstractNewWebserviceCallable<T> implements Callable<Boolean> {
    private final ExceptionHandler exceptionHandler;
    private final WizardUI wizardUI;

    AbstractNewWebserviceCallable(final Object proxy, final ExceptionHandler exceptionHandler,
                                  final WizardUI wizardUI, final String directory, final String release) {
        this.exceptionHandler = exceptionHandler;
        this.wizardUI = wizardUI;
    }

    AbstractNewWebserviceCallable(final Object proxy, final ExceptionHandler exceptionHandler,
                                  final String directory, final String release, final WizardUI wizardUI) {
        this(proxy, exceptionHandler, wizardUI, directory, release);
    }

    @Override
    public Boolean call() {
        final T response;
        try {
            response = callService();
        } catch (RuntimeException e) {
            exceptionHandler.logException(e);
            wizardUI.showErrorMessage(ResourceKeys.ERROR_CONNECTION_TITLE.getString(),
                    ResourceKeys.ERROR_CONNECTION_MESSAGE.getString());
            return false;
        }
        if (response != null) {
            apply(response);
        }
        return true;
    }

    protected abstract T callService();

    protected abstract void apply(T response);
}
