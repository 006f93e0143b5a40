/*
 * Stand-in for the generated activation web-service client (com.mathworks.internal.mwaws.client.v5),
 * which no registry serves.
 */
package com.mathworks.internal.mwaws.client.v5;

public class MWAGetEntitlementsResponse extends MWAResponse {
    private final MWAEntitlement[] entitlements;

    public MWAGetEntitlementsResponse(final int result, final ArrayOfMWMessage messages,
                                      final MWAEntitlement[] entitlements) {
        super(result, messages);
        this.entitlements = entitlements;
    }

    public MWAEntitlement[] getEntitlements() {
        return entitlements;
    }
}
