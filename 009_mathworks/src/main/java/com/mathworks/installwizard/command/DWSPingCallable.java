/*
 * Pings the DWS service, sending the display name of the default locale and a client string, and
 * returns the response unchanged since apply ignores it. The two constructors differ in parameter
 * order and in which base-class constructor they call; both keep the same proxy and client string
 * for callService.
 */
package com.mathworks.installwizard.command;

import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.mlwebservices.webserviceproxy.DWSRestClientProxy;
import com.mathworks.webservices.client.core.MathWorksServiceResponse;
import com.mathworks.wizard.ui.WizardUI;

import java.util.Locale;

public class DWSPingCallable extends AbstractNewWebserviceCallable<MathWorksServiceResponse> {

    private DWSRestClientProxy dwsWSClient;
    private String clientString;

    public DWSPingCallable(final DWSRestClientProxy dwsWSClient,
                           final WizardUI wizardUI,
                           final String currentDirectory,
                           final ExceptionHandler handler,
                           final String currentRelease,
                           final String clientString) {
        // Client string comes last here, while the other constructor takes it second.
        super(dwsWSClient, handler, wizardUI, currentDirectory, currentRelease);
        this.dwsWSClient = dwsWSClient;
        this.clientString = clientString;
    }

    public DWSPingCallable(final DWSRestClientProxy dwsWSClient,
                           final String clientString,
                           final WizardUI wizardUI,
                           final ExceptionHandler handler,
                           final String currentDirectory,
                           final String currentRelease) {
        super(dwsWSClient, handler, currentDirectory, currentRelease, wizardUI);
        this.dwsWSClient = dwsWSClient;
        this.clientString = clientString;
    }

    @Override
    protected void apply(MathWorksServiceResponse tInfo) {
    }

    @Override
    protected MathWorksServiceResponse callService() {
        // The display name follows the default locale, for example English (United States) for
        // en_US in an English setting. Failures from the proxy are not caught here.
        return dwsWSClient.ping(Locale.getDefault().getDisplayName(), clientString);
    }
}
