package com.mathworks.installservicehandler.example;

import com.mathworks.installservicehandler.InstallService;
import com.mathworks.installservicehandler.InstallServiceHandlerUtilities;

/**
 * Example service for the service-handler example (no real service container is in the code):
 * echo answers {"echo":"<sessionid of the request>"}.
 */
public class ExampleService implements InstallService {
    public String echo(final String json) {
        return InstallServiceHandlerUtilities.createOneElementJson("echo", InstallServiceHandlerUtilities.extractSessionIdFromJson(json));
    }
}
