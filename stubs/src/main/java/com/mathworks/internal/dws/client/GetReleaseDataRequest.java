/*
 * Stand-in for the generated download web-service client (com.mathworks.internal.dws.client), which
 * no registry serves. The release asked for; none asks for every release the service has.
 */
package com.mathworks.internal.dws.client;

public class GetReleaseDataRequest {
    private String token;
    private String entitlementId;
    private String release;

    public void setToken(final String token) {
        this.token = token;
    }

    public void setEntitlementId(final String entitlementId) {
        this.entitlementId = entitlementId;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(final String release) {
        this.release = release;
    }
}
