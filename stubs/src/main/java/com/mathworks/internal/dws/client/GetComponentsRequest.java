/*
 * Stand-in for the generated download web-service client (com.mathworks.internal.dws.client), which
 * no registry serves. The release and the names of the component archives asked for; no
 * names ask for all of them.
 */
package com.mathworks.internal.dws.client;

public class GetComponentsRequest {
    private String token;
    private String release;
    private String[] componentNames;

    public void setToken(final String token) {
        this.token = token;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(final String release) {
        this.release = release;
    }

    public String[] getComponentNames() {
        return componentNames;
    }
}
