/*
 * Stand-in for the generated activation web-service client (com.mathworks.internal.mwaws.client.v5),
 * which no registry serves. The part every response has: result 0 is success, any other a refusal,
 * explained by the messages.
 */
package com.mathworks.internal.mwaws.client.v5;

public abstract class MWAResponse {
    private final int result;
    private final ArrayOfMWMessage messages;

    protected MWAResponse(final int result, final ArrayOfMWMessage messages) {
        this.result = result;
        this.messages = messages;
    }

    public int getResult() {
        return result;
    }

    public ArrayOfMWMessage getMessages() {
        return messages;
    }
}
