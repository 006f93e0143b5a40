/*
 * Runs one install service call synchronously. A fresh pass-through handler wraps the request, and
 * reading the wrapper's data performs the call and returns its JSON string.
 */
package com.mathworks.installservicehandler;

import com.mathworks.cosg.CosgResponseWrapper;
import com.mathworks.installservicehandler.exception.InstallServiceExecutionException;

/**
 * A client interface used to interface with the install service handler
 */
public class InstallServiceHandlerClient {
 
    private InstallServiceHandlerClient() {
        // do nothing
    }
    
    
    public static String executeService(String type, String parameters) throws InstallServiceExecutionException {
        JsonPassThroughServiceHandler serviceHandler = new JsonPassThroughServiceHandler();
        // handle only builds the wrapper; the service method runs inside getData.
        CosgResponseWrapper<String> response = serviceHandler.handle(type, parameters);        
        
        return response.getData();
    }    
}
