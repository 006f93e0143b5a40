/*
 * Online variant of the install-wizard context: it keeps the account e-mail beside what the
 * abstract base stores and contributes one licensing line through appendLicensingInformation.
 */
package com.mathworks.installwizard.model;

import com.mathworks.install.InstallConfiguration;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.net.hyperlink.HyperlinkProvider;

/**
 * Online, the confirmation names the account the licence belongs to.
 */
final class OnlineInstallWizardContext extends AbstractInstallWizardContext {
    private final String emailAddress;

    OnlineInstallWizardContext(final InstallConfiguration installConfiguration,
                               final HyperlinkProvider hyperlinkProvider,
                               final String emailAddress,
                               final String archString) {
        super(installConfiguration, hyperlinkProvider, archString);
        this.emailAddress = emailAddress;
    }

    @Override
    void appendLicensingInformation(final StringBuilder sb) {
        // The formatted CONFIRM_LICNUM message, with the e-mail as its argument, sits between two
        // platform line separators, so it stands on its own line whatever text surrounds it in the
        // builder.
        sb.append(System.getProperty("line.separator")).append(ResourceKeys.CONFIRM_LICNUM.getString(emailAddress))
                .append(System.getProperty("line.separator"));
    }
}
