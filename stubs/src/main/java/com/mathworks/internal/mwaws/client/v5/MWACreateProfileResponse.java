/*
 * Stand-in for the generated activation web-service client (com.mathworks.internal.mwaws.client.v5),
 * which no registry serves.
 */
package com.mathworks.internal.mwaws.client.v5;

public class MWACreateProfileResponse extends MWAResponse {
    private final boolean isVerified;

    public MWACreateProfileResponse(final int result, final ArrayOfMWMessage messages, final boolean isVerified) {
        super(result, messages);
        this.isVerified = isVerified;
    }

    /**
     * Whether the new account's e-mail address is already confirmed.
     */
    public boolean getIsVerified() {
        return isVerified;
    }
}
