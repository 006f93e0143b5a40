package com.mathworks.wizard.ui.silent;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.webproxy.ProxyAuthenticationUI;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.net.PasswordAuthentication;

/**
 * Silent mode: no window, pages become checks of the input, and nothing that needs a display is
 * built.
 */
public final class SilentModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(WizardUI.class).to(SilentWizardUI.class).in(Singleton.class);
        bind(PanelStepBuilder.class).to(SilentPanelStepBuilder.class);
    }

    /**
     * No one can be asked for proxy credentials; the proxy settings of the input file apply.
     */
    @Provides
    static ProxyAuthenticationUI provideProxyAuthenticationUI(final AppLogger appLogger) {
        return new ProxyAuthenticationUI() {
            @Override
            public PasswordAuthentication getProxyCredentials(final String host, final int port) {
                appLogger.logMsg("Proxy " + host + ":" + port + " asks for credentials; none are given in silent mode.");
                return null;
            }
        };
    }
}
