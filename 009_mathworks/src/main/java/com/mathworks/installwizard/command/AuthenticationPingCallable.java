/*
 * Wraps a single ping of an authentication client proxy as a Callable<Boolean>, so it can be run
 * as a task. Of the constructor arguments, only the proxy is kept.
 */
package com.mathworks.installwizard.command;

import com.mathworks.mlwebservices.webserviceproxy.AuthenticationWSClientProxy;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.ui.WizardUI;

import java.rmi.RemoteException;
import java.util.concurrent.Callable;

/**
 * Pings the authentication service; a failure reaches the caller as the exception of the ping.
 */
final class AuthenticationPingCallable implements Callable<Boolean> {
    private final AuthenticationWSClientProxy authenticationClientProxy;

    AuthenticationPingCallable(final AuthenticationWSClientProxy authenticationClientProxy, final String directory,
                               final WizardUI wizardUI, final ExceptionHandler handler, final String release,
                               final String clientString) {
        this.authenticationClientProxy = authenticationClientProxy;
    }

    /**
     * Delegates to the other constructor, passing its own arguments in that constructor's
     * parameter order.
     */
    AuthenticationPingCallable(final AuthenticationWSClientProxy authenticationClientProxy, final WizardUI wizardUI,
                               final String reportURL, final ExceptionHandler handler, final String release,
                               final String directory) {
        this(authenticationClientProxy, directory, wizardUI, handler, release, reportURL);
    }

    /**
     * Returns true when ping completes normally. There is no false result, because a
     * RemoteException from ping propagates out of call.
     */
    @Override
    public Boolean call() throws RemoteException {
        authenticationClientProxy.ping();
        return true;
    }
}
