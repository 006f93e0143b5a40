/*
 * Implements the transport-properties interface as a RuntimeException whose getters and setters
 * only report an error. Each call logs a SEVERE "Unsupported protocol" message and otherwise does
 * nothing; getters return empty strings. The protocol in the message comes from the constructor or
 * setProtocol, and prints as null if neither set it.
 */
package com.mathworks.net.transport;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TransportClientPropertiesError extends RuntimeException implements MWTransportClientProperties {

    private static final Logger DEFAULT_LOGGER = Logger.getLogger("com.mathworks.net.transport");

    private Logger logger = DEFAULT_LOGGER;
    private String protocol;

    public TransportClientPropertiesError() {}

    public TransportClientPropertiesError(String protocol) {
        this.protocol = protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getNonProxyHosts() {
        complain();
        return "";
    }

    public String getProxyHost() {
        complain();
        return "";
    }

    public String getProxyPassword() {
        complain();
        return "";
    }

    public String getProxyPort() {
        complain();
        return "";
    }

    public String getProxyUser() {
        complain();
        return "";
    }

    public void setNonProxyHosts(String nonProxyHosts) {
        complain();
    }

    public void setProxyHost(String proxyHost) {
        complain();
    }

    public void setProxyPassword(String proxyPassword) {
        complain();
    }

    public void setProxyPort(String proxyPort) {
        complain();
    }

    public void setProxyUser(String proxyUser) {
        complain();
    }

    protected void complain() {
        // The new Exception is never thrown; it is passed only so the log record carries the stack
        // trace of the call.
        logger.log(Level.SEVERE, "Unsupported protocol " + protocol, new Exception());
    }

    public Logger getLogger() {
        return logger;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }
}
