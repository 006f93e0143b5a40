package com.mathworks.cosg;

/**
 * Stand-in for the messaging host's handler type: the host that carries a web UI's requests to Java
 * handlers, by message type, and their replies back (the host can't be had here).
 */
public interface CosgMessageHandler<Q, R> {
    CosgResponseWrapper<R> handle(String requestType, Q requestData);
}
