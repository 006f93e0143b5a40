package com.mathworks.messageservice;

/**
 * Stand-in for a subscriber of the UI's publish/subscribe message service.
 */
public interface Subscriber {
    void handle(Message message);
}
