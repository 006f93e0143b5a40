/*
 * Stand-in for the usage-data (DDUX) service client (com.mathworks.mlwebservices.webserviceproxy),
 * which no registry serves. The ping answers on this machine and opens no connection.
 */
package com.mathworks.mlwebservices.webserviceproxy;

import com.mathworks.webservices.ddux.model.PingResponse;

public class DDUXWSClientProxy {
    private String clientString;

    public void setClientString(final String clientString) {
        this.clientString = clientString;
    }

    public PingResponse ping() {
        return new PingResponse();
    }
}
