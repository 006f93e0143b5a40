/*
 * Builds ServiceExecutor instances that forward JSON router requests to
 * InstallServiceHandlerClient under a fixed service identifier.
 */
package com.mathworks.installservicehandler.workflow;

import com.mathworks.installservicehandler.InstallServiceHandlerClient;
import com.mathworks.installservicehandler.ServiceExecutor;

public class ServiceExecutorFactory {
    /**
     * The private constructor keeps this static-only factory from being instantiated.
     */
    private ServiceExecutorFactory() {

    }

    public static ServiceExecutor createDefaultServiceExecutor(final String serviceIdentifier) {
        // Each returned executor captures serviceIdentifier and passes it on every call, returning
        // the client's reply unchanged.
        return new ServiceExecutor() {
            @Override
            public String executeService(final String routerJsonRequest) {
                return InstallServiceHandlerClient.executeService(serviceIdentifier, routerJsonRequest);
            }
        };
    }

}
