/*
 * Checks that the installer can reach its web services; the real work is all in doCall. It runs an
 * authentication ping and an activation-service ping in parallel on the shared executor and waits
 * for both, turning a failure of either into a RemoteException and skipping the rest on interrupt.
 * After both succeed it pings the usage data collector and submits a DWS ping without waiting for
 * it, ignoring errors from either. The other overrides return empty or constant values, suppress
 * error display and apply nothing, so the outcome is only whether doCall throws.
 */
package com.mathworks.installwizard.command;

import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.internal.mwaws.client.v5.ActivationService;
import com.mathworks.mlwebservices.webserviceproxy.AuthenticationWSClientProxy;
import com.mathworks.mlwebservices.webserviceproxy.DWSRestClientProxy;
import com.mathworks.wizard.ui.WizardUI;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

class ConnectToServicesCallable extends AbstractWebServiceCallable<String, Object> {
    /**
     * One shared empty array serves both the messages and the error arguments.
     */
    private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    private final ActivationService activationService;
    private final ExecutorService executor;
    /**
     * Both pings are built once here and resubmitted on every doCall.
     */
    private final Callable<Boolean> authenticationPingCallable;
    private final Callable<Boolean> dwsPingCallable;
    private final UsageDataCollector usageDataCollector;
    
    /**
     * Passes the client arguments to the base class and to both pings, which get the release from
     * InstutilResourceKeys.RELEASE.
     */
    ConnectToServicesCallable(final WizardUI wizardUI,
                              final ExceptionHandler handler,
                              final String currentDirectory,
                              final ExecutorService executor,
                              final AuthenticationWSClientProxy authenticationClientProxy,
                              final ActivationService activationService,
                              final DWSRestClientProxy dwsRestClientProxy,
                              final UsageDataCollector usageDataCollector,
                              final String clientArgs) {
        super(wizardUI, handler, currentDirectory, clientArgs);
        this.activationService = activationService;
        this.executor = executor;
        this.usageDataCollector = usageDataCollector;
        authenticationPingCallable = new AuthenticationPingCallable(authenticationClientProxy,
                currentDirectory,
                wizardUI,
                handler,
                InstutilResourceKeys.RELEASE.getString(),
                clientArgs);
        dwsPingCallable = new DWSPingCallable(dwsRestClientProxy, 
                currentDirectory,
                wizardUI,
                handler,
                InstutilResourceKeys.RELEASE.getString(),
                clientArgs);
    }

     /**
      * Takes a report URL and release from the caller instead of client arguments and builds both
      * pings with the other constructors of their classes.
      */
     ConnectToServicesCallable(final WizardUI wizardUI,
                              final ExceptionHandler handler,
                              final String currentDirectory,
                              final ExecutorService executor,
                              final AuthenticationWSClientProxy authenticationClientProxy,
                              final ActivationService activationService,
                              final DWSRestClientProxy dwsRestClientProxy,
                              final String reportURL,
                              final String currentRelease,
                              final UsageDataCollector usageDataCollector) {
        super(wizardUI, handler, currentDirectory, reportURL, currentRelease);
        this.activationService = activationService;
        this.executor = executor;
        this.usageDataCollector = usageDataCollector;
        authenticationPingCallable = new AuthenticationPingCallable(authenticationClientProxy,
                wizardUI,
                reportURL,
                handler,
                currentRelease,
                currentDirectory);
        dwsPingCallable = new DWSPingCallable(dwsRestClientProxy,
                wizardUI,
                reportURL,
                handler,
                currentRelease,
                currentDirectory);
    }

    @Override
    protected int getResult(final String response) {
        // doCall always returns an empty string, so there is no response content to read; every
        // call reports 0.
        return 0;
    }

    @Override
    protected Object[] getMessages(final String mwMessages) {
        return EMPTY_OBJECT_ARRAY;
    }

    @Override
    protected String doCall(final String reportURL,
                            final String clientString,
                            final String currentRelease) throws IOException {
        // Both pings are submitted before waiting on either, so they run at the same time and the
        // wait lasts about as long as the slower one.
        final Future<Boolean> activationTask = executor.submit(authenticationPingCallable);
        final Future<String> stringFuture = executor.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return activationService.ping(clientString);
            }
        });
        boolean interrupted = false;
        try {
            // Results are discarded; only normal completion matters. A ping that threw surfaces as
            // an ExecutionException and falls into the Throwable catch.
            activationTask.get();
            stringFuture.get();
        } catch (InterruptedException ie) {
            // Interrupted: skip the follow-up pings.
            interrupted = true;
            // Restores the interrupt status so code further up the stack can still see it.
            Thread.currentThread().interrupt();
        } catch (Throwable e) {
            // RemoteException is an IOException, which fits the throws clause of doCall.
            throw new RemoteException("Binding Error", e);
        } finally {
            // Cancelling in finally stops a ping still running after the other failed or the wait
            // was interrupted; cancelling a finished future has no effect.
            activationTask.cancel(true);
            stringFuture.cancel(true);
        }

        if (!interrupted) {
            // UDC ping and DWS ping   
            try {                
                // The collector ping runs on this thread; if it throws, the DWS ping is never
                // submitted. The DWS future is not kept, so its result or failure never reaches
                // this method.
                usageDataCollector.ping();
                executor.submit(dwsPingCallable);                
            } catch (Throwable e) {
                // We do not want a failure in the ping method to prevent
                // installation
            }            
        }
        
        return "";
    }

    @Override
    protected boolean shouldDisplayError(Object errorInfo) {
        // Returns false for every error so no dialog is ever shown.
        return false;
    }

    @Override
    protected Object[] getErrorArguments(final Object errorInfo) {
        return EMPTY_OBJECT_ARRAY;
    }

    @Override
    protected void apply(final String returnInfo) {

    }

}
