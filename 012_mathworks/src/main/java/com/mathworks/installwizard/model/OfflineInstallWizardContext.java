package com.mathworks.installwizard.model;

import com.mathworks.install.InstallConfiguration;
import com.mathworks.net.hyperlink.HyperlinkProvider;

/**
 * Offline, the licence comes with the key alone: the confirmation names no account.
 */
final class OfflineInstallWizardContext extends AbstractInstallWizardContext {

    OfflineInstallWizardContext(final InstallConfiguration installConfiguration,
                                final HyperlinkProvider hyperlinkProvider,
                                final String archString) {
        super(installConfiguration, hyperlinkProvider, archString);
    }

    @Override
    void appendLicensingInformation(final StringBuilder sb) {
    }
}
