/*
 * Stand-in for the proxy library's ProxyConfiguration (com.mathworks.webproxy), which no registry
 * serves. Written from its callers: the project's download classes ask it for the proxy of a URL.
 */
package com.mathworks.webproxy;

import java.net.Proxy;
import java.net.URL;

public interface ProxyConfiguration {

    /**
     * Hands the configured manual proxy to the visitor; false when there is none.
     */
    boolean accept(ProxyConfigurationVisitor visitor);

    /**
     * The proxy to reach the URL through, Proxy.NO_PROXY for a direct connection.
     */
    Proxy findProxyForURL(URL url);
}
