/*
 * Stand-in for the transport library's MWTransportClientProperties (com.mathworks.net.transport),
 * which no registry serves: the proxy settings of one protocol. 011 holds its implementations.
 */
package com.mathworks.net.transport;

public interface MWTransportClientProperties {

    String getNonProxyHosts();

    String getProxyHost();

    String getProxyPassword();

    String getProxyPort();

    String getProxyUser();

    void setNonProxyHosts(String nonProxyHosts);

    void setProxyHost(String proxyHost);

    void setProxyPassword(String proxyPassword);

    void setProxyPort(String proxyPort);

    void setProxyUser(String proxyUser);
}
