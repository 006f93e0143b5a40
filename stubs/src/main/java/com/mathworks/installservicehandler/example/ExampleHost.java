package com.mathworks.installservicehandler.example;

import com.mathworks.cosg.CosgRegistry;
import com.mathworks.cosg.CosgRegistryFactory;
import com.mathworks.installservicehandler.InstallServiceHandlerFactory;
import com.mathworks.messageservice.MessageServiceFactory;

/**
 * Example of the host's part (the messaging host can't be had here): starts the host stand-in,
 * loads the example service configuration, sends the messages given as pairs of arguments (message
 * type, JSON), by default one for the example service and one for an unknown service, and prints
 * the replies.
 */
public final class ExampleHost {
    private ExampleHost() {
    }

    public static void main(final String[] args) throws Exception {
        MessageServiceFactory.start();
        CosgRegistry registry = CosgRegistryFactory.getRegistry();

        InstallServiceHandlerFactory.init(ExampleHost.class.getResource("/config/exampleservices.xml"));
        System.out.println("registered " + registry.getMessageTypes());

        final String[] messages = args.length > 0 ? args : new String[] {
            "ExampleService.echo", "{\"sessionid\":\"abc\"}", "UnknownService.run", "{\"sessionid\":\"abc\"}"};
        if (messages.length % 2 != 0) {
            throw new IllegalArgumentException("Arguments come in pairs: <message type> <JSON> ...");
        }
        for (int i = 0; i < messages.length; i += 2) {
            System.out.println(registry.sendMessage(messages[i], messages[i + 1]));
        }
    }
}
