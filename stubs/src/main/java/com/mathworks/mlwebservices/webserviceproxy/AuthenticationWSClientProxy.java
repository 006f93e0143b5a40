/*
 * Stand-in for the authentication service client (com.mathworks.mlwebservices.webserviceproxy),
 * which no registry serves. A sign-in service can't be had here: the ping answers on this machine.
 * Where a proxy is set (http.proxyHost, http.proxyPort), it first connects to the proxy, as the
 * client's request would, and fails when it can't.
 */
package com.mathworks.mlwebservices.webserviceproxy;

import com.mathworks.webservices.client.core.MathWorksServiceResponse;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.apache.axis2.AxisFault;

public class AuthenticationWSClientProxy {
    private static final int TIMEOUT_MILLISECONDS = 20000;

    public MathWorksServiceResponse ping() throws AxisFault {
        final String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null && !proxyHost.isEmpty()) {
            final InetSocketAddress address = new InetSocketAddress(proxyHost, Integer.getInteger("http.proxyPort", 80));
            try (Socket socket = new Socket()) {
                socket.connect(address, TIMEOUT_MILLISECONDS);
            } catch (IOException e) {
                throw new AxisFault("The proxy " + address + " cannot be reached: " + e.getMessage(), e);
            }
        }
        return new MathWorksServiceResponse();
    }
}
