package com.mathworks.installwizard;

import com.mathworks.install.InstallConfigurationAdapter;

/**
 * The install wizard installs the products meant for its own installer usage; the adapter supports
 * none. Activation stays as the adapter has it: not possible.
 */
public final class InstallWizardConfiguration extends InstallConfigurationAdapter {
    private static final String PROFESSIONAL = "professional";

    @Override
    public boolean isSupported(final String usage) {
        return PROFESSIONAL.equals(usage);
    }
}
