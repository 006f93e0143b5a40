/*
 * Stand-in for the authentication service client (com.mathworks.mlwebservices.webserviceproxy),
 * which no registry serves. A sign-in service can't be had here: the ping answers on this machine
 * and opens no connection.
 */
package com.mathworks.mlwebservices.webserviceproxy;

import com.mathworks.webservices.client.core.MathWorksServiceResponse;

public class AuthenticationWSClientProxy {

    public MathWorksServiceResponse ping() {
        return new MathWorksServiceResponse();
    }
}
