/*
 * Stand-in for the generated activation web-service client (com.mathworks.internal.mwaws.client.v5),
 * which no registry serves.
 */
package com.mathworks.internal.mwaws.client.v5;

public class ArrayOfMWMessage {
    private final MWMessage[] message;

    public ArrayOfMWMessage(final MWMessage[] message) {
        this.message = message;
    }

    public MWMessage[] getMessage() {
        return message;
    }
}
