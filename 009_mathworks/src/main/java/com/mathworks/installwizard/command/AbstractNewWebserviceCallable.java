package com.mathworks.installwizard.command;

import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.ui.WizardUI;

import java.util.concurrent.Callable;

/**
 * Calls a REST web service through its client proxy and applies its response. A null response (a
 * service that reports no answer) is no error; a failing call reaches the caller as its exception.
 *
 * @param <T> the service's response
 */
abstract class AbstractNewWebserviceCallable<T> implements Callable<Boolean> {

    AbstractNewWebserviceCallable(final Object proxy, final ExceptionHandler exceptionHandler,
                                  final WizardUI wizardUI, final String directory, final String release) {
    }

    AbstractNewWebserviceCallable(final Object proxy, final ExceptionHandler exceptionHandler,
                                  final String directory, final String release, final WizardUI wizardUI) {
    }

    @Override
    public Boolean call() {
        final T response = callService();
        if (response != null) {
            apply(response);
        }
        return true;
    }

    protected abstract T callService();

    protected abstract void apply(T response);
}
