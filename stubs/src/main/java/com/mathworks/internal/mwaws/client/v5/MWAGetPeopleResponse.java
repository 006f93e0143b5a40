/*
 * Stand-in for the generated activation web-service client (com.mathworks.internal.mwaws.client.v5),
 * which no registry serves.
 */
package com.mathworks.internal.mwaws.client.v5;

public class MWAGetPeopleResponse extends MWAResponse {

    public MWAGetPeopleResponse(final int result, final ArrayOfMWMessage messages) {
        super(result, messages);
    }
}
