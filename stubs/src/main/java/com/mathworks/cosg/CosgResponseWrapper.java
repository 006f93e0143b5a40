package com.mathworks.cosg;

/**
 * Stand-in for the messaging host's reply type: the host sends getData() back to the UI as a message
 * of type getType().
 */
public interface CosgResponseWrapper<T> {
    T getData();

    String getType();
}
