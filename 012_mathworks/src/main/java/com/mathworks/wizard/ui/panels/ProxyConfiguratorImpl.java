/*
 * Shows a proxy dialog and copies what the user enters into the transport client properties.
 * configure captures the current properties as the original values and passes them unchanged
 * through every reopening of the dialog. On OK, non-empty input is checked for a host and a valid
 * port: valid input is stored and the bind step runs, invalid input shows an error and reopens the
 * dialog. Cancel writes the original values back and resets the container. If the bind step steps
 * back, the dialog reopens with those same originals, so a later cancel restores the settings
 * present when configure was called.
 */
package com.mathworks.wizard.ui.panels;

import com.google.inject.Inject;
import com.mathworks.net.transport.MWTransportClientProperties;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.StepCallback;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.ui.components.ProxyContainer;

final class ProxyConfiguratorImpl implements ProxyConfigurator {
    private final MWTransportClientProperties tcp;
    private final WizardUI ui;

    @Inject
    ProxyConfiguratorImpl(final MWTransportClientProperties tcp, final WizardUI ui) {
        this.tcp = tcp;
        this.ui = ui;
    }

    @Override
    public void configure(final ProxyContainer pc, final Step bindStep) {
        showProxyPanel(tcp.getProxyHost(), tcp.getProxyPort(),
                tcp.getProxyUser(), tcp.getProxyPassword(), pc, bindStep);
    }

    private void showProxyPanel(final String originalServer, final String originalPort,
                                final String originalUser, final String originalPassword,
                                final ProxyContainer pc, final Step bindStep) {
        // A true result takes the path that reads the four entered fields. Any other result
        // restores the originals.
        boolean okClicked = ui.showPlainMessage(WizardResourceKeys.PROXY_TITLE.getString(), pc.getComponent());

        if (okClicked) {
            final String host = pc.getServerData();
            final String port = pc.getPortData();
            final String user = pc.getUserData();
            final String passwd = pc.getPassword();

            // When all four fields are empty strings, they are written straight through without
            // validation or binding, which sets the properties to empty values. A null field
            // counts as provided, because "".equalsIgnoreCase(null) is false.
            if (anyDataProvided(host, port, user, passwd)) {
                tryToBind(originalServer, originalPort, originalUser, originalPassword, pc, host, port, user, passwd, bindStep);
            } else {
                setProxySettings(host, port, user, passwd);
            }
        } else {
            resetProxySettings(pc, originalServer, originalPort, originalUser, originalPassword);
        }
    }

    /**
     * The first four parameters are the original values, kept for retries. The next four are the
     * entered values to validate and store.
     */
    private void tryToBind(String host, String port, String user, String passwd, ProxyContainer pc, String serverData, String portData, String userData, String passwordData, Step bindStep) {
        // Example: server "proxy" with port "8080" is stored and then bound. Port "", "abc" or
        // "70000" shows the error and reopens the dialog.
        if (userAndValidPortProvided(serverData, portData)) {
            setProxySettings(serverData, portData, userData, passwordData);
            bind(host, port, user, passwd, pc, userData, passwordData, bindStep);
        } else {
            ui.showErrorMessage(WizardResourceKeys.PROXY_ERROR_TITLE.getString(),
                    WizardResourceKeys.PROXY_ERROR_MESSAGE.getString());
            // Each retry reopens the dialog recursively with the originals, so cancelling after
            // several bad attempts still restores the settings from configure time.
            showProxyPanel(host, port, user, passwd, pc, bindStep);
        }
    }

    /**
     * Null values leave the matching property unchanged, while empty strings are written and
     * overwrite it.
     */
    private void setProxySettings(String serverData, String portData, String userData, String passwordData) {
        if (serverData != null) {
            tcp.setProxyHost(serverData);
        }
        if (portData != null) {
            tcp.setProxyPort(portData);
        }
        if (userData != null) {
            tcp.setProxyUser(userData);
        }
        if (passwordData != null) {
            tcp.setProxyPassword(passwordData);
        }
    }

    /**
     * Runs the bind step forward with a callback that allows both directions. Stepping back
     * reopens the proxy dialog with the original values, and stepping forward needs no extra work
     * here.
     */
    private void bind(final String host, final String port, final String user, final String passwd, final ProxyContainer pc, final String userData, final String passwordData, final Step bindStep) {
        bindStep.forwardVisitStep(new StepCallback() {
            @Override
            public void stepBack() {
                showProxyPanel(host, port, user, passwd, pc, bindStep);
            }

            @Override
            public void stepForward() {
            }

            @Override
            public boolean canStepBack() {
                return true;
            }

            @Override
            public boolean canStepForward() {
                return true;
            }
        });
    }

    /**
     * True only when the server is not the empty string and the port parses to an int from 0 to
     * 65535. For example, "0" and "65535" pass, while "65536", "-1", "abc" and null fail; null
     * fails because parseInt throws NumberFormatException.
     */
    private static boolean userAndValidPortProvided(final String server, final String port) {
        boolean valid = false;
        try {
            if (Integer.parseInt(port) >= 0 && Integer.parseInt(port) <= 65535) {
                valid = true;
            }
        } catch (NumberFormatException e) {
            // a non-numeric port is treated as invalid
        }

        return !"".equalsIgnoreCase(server) && valid;
    }

    private static boolean anyDataProvided(final String host, final String port, final String user, final String passwd) {
        return !"".equalsIgnoreCase(host) || !"".equalsIgnoreCase(port) || !"".equalsIgnoreCase(user)
                || !"".equalsIgnoreCase(passwd);
    }

    /**
     * Null originals are stored as empty strings in the properties, but the container is reset
     * with the raw values, including nulls.
     */
    private void resetProxySettings(final ProxyContainer pc,
                                    final String host, final String port,
                                    final String user, final String password) {
        if (host == null) {
            tcp.setProxyHost("");
        } else {
            tcp.setProxyHost(host);
        }
        if (port == null) {
            tcp.setProxyPort("");
        } else {
            tcp.setProxyPort(port);
        }
        if (user == null) {
            tcp.setProxyUser("");
        } else {
            tcp.setProxyUser(user);
        }
        if (password == null) {
            tcp.setProxyPassword("");
        } else {
            tcp.setProxyPassword(password);
        }

        pc.resetProxyContainer(host, port, user, password);
    }
}
