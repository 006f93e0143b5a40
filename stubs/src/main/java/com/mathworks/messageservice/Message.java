package com.mathworks.messageservice;

/**
 * Stand-in for a message of the UI's publish/subscribe message service (the service can't be had
 * here). A JSON object published on a channel arrives as a Map of its members.
 */
public interface Message {
    Object getData();
}
