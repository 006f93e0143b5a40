package com.mathworks.wizard.ui.components;

import java.awt.Component;

/**
 * The proxy settings form: server, port, user and password.
 */
public interface ProxyContainer {

    Component getComponent();

    String getServerData();

    String getPortData();

    String getUserData();

    String getPassword();

    void resetProxyContainer(String server, String port, String user, String password);
}
