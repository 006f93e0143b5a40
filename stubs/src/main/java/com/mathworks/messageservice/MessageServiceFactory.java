package com.mathworks.messageservice;

/**
 * Stand-in for the factory of the UI's publish/subscribe message service. As with the real service,
 * there is none until the host starts it: getMessageService throws before start.
 */
public final class MessageServiceFactory {
    private static MessageService messageService;

    private MessageServiceFactory() {
    }

    public static synchronized MessageService start() {
        if (messageService == null) {
            messageService = new MessageService();
        }
        return messageService;
    }

    public static synchronized MessageService getMessageService() {
        if (messageService == null) {
            throw new IllegalStateException("The message service has not been started");
        }
        return messageService;
    }
}
