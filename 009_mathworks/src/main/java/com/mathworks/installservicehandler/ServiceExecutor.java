package com.mathworks.installservicehandler;

import com.mathworks.installservicehandler.exception.InstallServiceExecutionException;

/**
 * Executes a service by passing the parameter json to the
 * service execution layer below.
 */
public interface ServiceExecutor {

    /**
     * Executes the specified service defined in the json parameters
     * 
     * @param jsonRequestParameters The JSON parameters of the request
     * @return The result of the service
     */
    public String executeService(String jsonRequestParameters) throws InstallServiceExecutionException;
}
