/*
 * Stand-in for the generated activation web-service client (com.mathworks.internal.mwaws.client.v5),
 * which no registry serves.
 */
package com.mathworks.internal.mwaws.client.v5;

public class MWADeactivateResponse extends MWAResponse {

    public MWADeactivateResponse(final int result, final ArrayOfMWMessage messages) {
        super(result, messages);
    }
}
