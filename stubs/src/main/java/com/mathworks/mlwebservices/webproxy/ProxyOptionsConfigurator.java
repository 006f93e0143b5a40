/*
 * Stand-in for the web-service library's ProxyOptionsConfigurator
 * (com.mathworks.mlwebservices.webproxy), which no registry serves: puts the proxy that the proxy
 * configuration gives for the endpoint into the client's options, under PROXY.
 */
package com.mathworks.mlwebservices.webproxy;

import com.mathworks.webproxy.ProxyConfiguration;

import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

import org.apache.axis2.client.Options;

public class ProxyOptionsConfigurator {
    public static final String PROXY = "PROXY";

    private final ProxyConfiguration proxyConfiguration;
    private final String url;

    public ProxyOptionsConfigurator(final ProxyConfiguration proxyConfiguration, final String url) {
        this.proxyConfiguration = proxyConfiguration;
        this.url = url;
    }

    public void configureOptions(final Options options) {
        try {
            final Proxy proxy = proxyConfiguration.findProxyForURL(new URL(url));
            if (proxy != null && proxy.type() != Proxy.Type.DIRECT) {
                options.setProperty(PROXY, proxy);
            }
        } catch (MalformedURLException e) {
            // no proxy for an endpoint that is no URL
        }
    }
}
