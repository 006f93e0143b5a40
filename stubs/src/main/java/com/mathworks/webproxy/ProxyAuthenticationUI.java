/*
 * Stand-in for the proxy library's ProxyAuthenticationUI (com.mathworks.webproxy), which no
 * registry serves: the dialog the authenticator asks for proxy credentials when none are set.
 */
package com.mathworks.webproxy;

import java.net.PasswordAuthentication;

public interface ProxyAuthenticationUI {

    /**
     * Asks the user for the credentials of the proxy at host:port; null when the user cancels.
     */
    PasswordAuthentication getProxyCredentials(String host, int port);
}
