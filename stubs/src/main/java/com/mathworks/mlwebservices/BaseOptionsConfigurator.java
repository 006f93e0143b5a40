/*
 * Stand-in for the web-service library's BaseOptionsConfigurator (com.mathworks.mlwebservices),
 * which no registry serves: sets a client's endpoint and timeout.
 */
package com.mathworks.mlwebservices;

import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;

public class BaseOptionsConfigurator {
    private final String url;
    private final long timeout;

    public BaseOptionsConfigurator(final String url, final long timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void configureOptions(final Options options) {
        options.setTo(new EndpointReference(url));
        options.setTimeOutInMilliSeconds(timeout);
    }
}
