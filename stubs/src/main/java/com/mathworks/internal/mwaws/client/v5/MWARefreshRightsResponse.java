/*
 * Stand-in for the generated activation web-service client (com.mathworks.internal.mwaws.client.v5),
 * which no registry serves.
 */
package com.mathworks.internal.mwaws.client.v5;

public class MWARefreshRightsResponse extends MWAResponse {

    public MWARefreshRightsResponse(final int result, final ArrayOfMWMessage messages) {
        super(result, messages);
    }
}
