/*
 * Stand-in for the generated login web-service client's ArrayOfMWMessage
 * (com.mathworks.mlwebservices.loginws), which no registry serves.
 */
package com.mathworks.mlwebservices.loginws;

public class ArrayOfMWMessage {
    private final MWMessage[] message;

    public ArrayOfMWMessage(final MWMessage[] message) {
        this.message = message;
    }

    public MWMessage[] getMessage() {
        return message;
    }
}
