/*
 * Implements the web-proxy credential prompt by building a fresh proxy form for each request,
 * prefilling host and port, and showing it as a message in the wizard UI.
 */
package com.mathworks.wizard.ui;

import com.mathworks.webproxy.ProxyAuthenticationUI;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.components.ProxyContainer;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.net.PasswordAuthentication;

/**
 * Asks for the proxy's user name and password in the wizard's proxy form.
 */
final class WizardProxyAuthenticationUI implements ProxyAuthenticationUI {

    private final WizardUI wizardUI;
    private final SwingComponentFactory swingComponentFactory;

    WizardProxyAuthenticationUI(final WizardUI wizardUI, final SwingComponentFactory swingComponentFactory) {
        this.wizardUI = wizardUI;
        this.swingComponentFactory = swingComponentFactory;
    }

    @Override
    public PasswordAuthentication getProxyCredentials(final String host, final int port) {
        final ProxyContainer form = swingComponentFactory.createProxyPanel(wizardUI);
        // User and password start empty, and the int port becomes its decimal string.
        form.resetProxyContainer(host, String.valueOf(port), "", "");
        if (!wizardUI.showMessageWithoutHidingProgressDialog(WizardResourceKeys.PROXY_TITLE.getString(), form.getComponent())) {
            // A false result from the dialog makes this return null instead of credentials.
            return null;
        }
        // The password becomes a char array, the form PasswordAuthentication requires.
        return new PasswordAuthentication(form.getUserData(), form.getPassword().toCharArray());
    }
}
