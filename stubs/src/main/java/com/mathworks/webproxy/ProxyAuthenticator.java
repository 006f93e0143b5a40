/*
 * Stand-in for the proxy library's ProxyAuthenticator (com.mathworks.webproxy), which no registry
 * serves. Answers proxy challenges with the user and password from the system properties
 * (http.proxyUser / http.proxyPassword, as the transport client properties set them), else asks
 * the authentication UI.
 */
package com.mathworks.webproxy;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class ProxyAuthenticator {

    ProxyAuthenticator() {
    }

    public void setAsDefault(final ProxyConfiguration proxyConfiguration, final ProxyAuthenticationUI ui) {
        Authenticator.setDefault(new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                if (getRequestorType() != RequestorType.PROXY) {
                    return null;
                }
                final String protocol = getRequestingProtocol() == null ? "http" : getRequestingProtocol().toLowerCase();
                final String user = WebproxyFactory.getProxyProperty(protocol, "proxyUser");
                if (user != null && !user.isEmpty()) {
                    final String password = WebproxyFactory.getProxyProperty(protocol, "proxyPassword");
                    return new PasswordAuthentication(user, password == null ? new char[0] : password.toCharArray());
                }
                return ui == null ? null : ui.getProxyCredentials(getRequestingHost(), getRequestingPort());
            }
        });
    }
}
