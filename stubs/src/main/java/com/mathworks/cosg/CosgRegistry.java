package com.mathworks.cosg;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the messaging host's handler registry (the host that carries a web UI's requests to
 * Java handlers and their replies back). Handlers are kept in this process; sendMessage plays the
 * UI's part: it delivers a message to the handler registered for its type and returns the reply the
 * host would send back. A message with no handler, or whose handler fails, gets an error reply of
 * type "<type>Error" holding the failure's message.
 */
public class CosgRegistry {
    private final Map<String, CosgMessageHandler> handlers = new LinkedHashMap<String, CosgMessageHandler>();

    CosgRegistry() {
    }

    public synchronized void registerMessageHandler(final String messageType, final CosgMessageHandler handler) {
        handlers.put(messageType, handler);
    }

    public synchronized List<String> getMessageTypes() {
        return new ArrayList<String>(handlers.keySet());
    }

    @SuppressWarnings("unchecked")
    public CosgResponseWrapper<Object> sendMessage(final String messageType, final Object data) {
        final CosgMessageHandler handler;
        synchronized (this) {
            handler = handlers.get(messageType);
        }
        if (handler == null) {
            return new Reply(messageType + "Error", "No handler is registered for message type: " + messageType);
        }
        try {
            final CosgResponseWrapper<Object> response = handler.handle(messageType, data);
            return new Reply(response.getType(), response.getData());
        } catch (RuntimeException e) {
            return new Reply(messageType + "Error", e.getMessage());
        }
    }

    private static final class Reply implements CosgResponseWrapper<Object> {
        private final String type;
        private final Object data;

        Reply(final String type, final Object data) {
            this.type = type;
            this.data = data;
        }

        @Override
        public Object getData() {
            return data;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public String toString() {
            return type + " -> " + data;
        }
    }
}
