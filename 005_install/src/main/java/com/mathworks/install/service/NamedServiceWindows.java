/*
 * Decides whether a named Windows service is installed by running sc qc. It then checks that the
 * output contains the executable path that the subclass gives. The base getLocation returns an
 * empty path, which skips the path check, so any installed service of that name counts.
 */
package com.mathworks.install.service;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

/**
 * A Windows service known by its name; its executable is read from the service configuration.
 */
class NamedServiceWindows implements Service {
    private final String serviceName;

    NamedServiceWindows(final String serviceName) {
        this.serviceName = serviceName;
    }

    public boolean exists(final File installRoot) throws ServiceException {
        final String configuration = queryConfiguration();
        if (configuration == null) {
            return false;
        }
        final String location = getLocation(installRoot);
        // Both sides are lowercased with a fixed locale, so the match ignores case and does not
        // depend on the default locale. The whole sc output becomes the exception message.
        if (!location.isEmpty() && !configuration.toLowerCase(Locale.ENGLISH).contains(location.toLowerCase(Locale.ENGLISH))) {
            throw new ServiceFoundInDifferentLocationException(configuration);
        }
        return true;
    }

    /**
     * The output of "sc qc", or null when the service is not installed.
     */
    private String queryConfiguration() throws ServiceException {
        try {
            final Process process = new ProcessBuilder("sc", "qc", serviceName).redirectErrorStream(true).start();
            final InputStream output = process.getInputStream();
            // The output is read to the end before waiting, so the child cannot block on a full
            // pipe; error output is merged into the same text.
            final String text = IOUtils.toString(output, Charset.defaultCharset());
            return process.waitFor() == 0 ? text : null;
        } catch (IOException e) {
            throw new ServiceException(e.getMessage());
        } catch (InterruptedException e) {
            // Sets the interrupt flag again before wrapping, so callers further up still see the
            // interruption.
            Thread.currentThread().interrupt();
            throw new ServiceException(e.getMessage());
        }
    }

    public String getDisplayName() {
        return serviceName;
    }

    public String getLocation(final File installRoot) {
        return "";
    }
}
