/*
 * Stand-in for the proxy library's ProxyConfigurationVisitor (com.mathworks.webproxy), which no
 * registry serves.
 */
package com.mathworks.webproxy;

import java.net.Proxy;

public interface ProxyConfigurationVisitor {

    boolean visit(Proxy proxy);
}
