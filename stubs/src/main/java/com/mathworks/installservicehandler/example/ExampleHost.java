package com.mathworks.installservicehandler.example;

import com.mathworks.cosg.CosgRegistry;
import com.mathworks.cosg.CosgRegistryFactory;
import com.mathworks.installservicehandler.InstallServiceHandlerFactory;
import com.mathworks.messageservice.MessageServiceFactory;

/**
 * Example of the host's part (the messaging host can't be had here): starts the host stand-in,
 * loads the example service configuration, sends a message for the example service and one for an
 * unknown service, and prints the replies.
 */
public final class ExampleHost {
    private ExampleHost() {
    }

    public static void main(final String[] args) throws Exception {
        MessageServiceFactory.start();
        CosgRegistry registry = CosgRegistryFactory.getRegistry();

        InstallServiceHandlerFactory.init(ExampleHost.class.getResource("/config/exampleservices.xml"));
        System.out.println("registered " + registry.getMessageTypes());

        System.out.println(registry.sendMessage("ExampleService.echo", "{\"sessionid\":\"abc\"}"));
        System.out.println(registry.sendMessage("UnknownService.run", "{\"sessionid\":\"abc\"}"));
    }
}
