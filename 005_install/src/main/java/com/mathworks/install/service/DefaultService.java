package com.mathworks.install.service;

import java.io.File;

/**
 * The service of platforms that set up none.
 */
final class DefaultService implements Service {
    public boolean exists(final File installRoot) {
        return false;
    }

    public String getDisplayName() {
        return "";
    }

    public String getLocation(final File installRoot) {
        return "";
    }
}
