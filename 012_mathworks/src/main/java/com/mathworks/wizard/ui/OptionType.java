/*
 * Each constant lists its responses in button order, and every constant passes at least one, which
 * getDefaultResponse relies on.
 */
package com.mathworks.wizard.ui;

/**
 * The answers a question offers; the first is the default.
 */
public enum OptionType {
    DEFAULT(Response.OK),
    OK_CANCEL(Response.OK, Response.CANCEL),
    YES_NO(Response.YES, Response.NO),
    YES_NO_CANCEL(Response.YES, Response.NO, Response.CANCEL),
    YESTOALL_NOTOALL(Response.YES, Response.YES_TO_ALL, Response.NO, Response.NO_TO_ALL);

    private final Response[] responses;

    OptionType(final Response... responses) {
        this.responses = responses;
    }

    public Response[] getResponses() {
        // Returns a copy, so callers cannot reorder the shared array and so change the default.
        return responses.clone();
    }

    public Response getDefaultResponse() {
        return responses[0];
    }
}
