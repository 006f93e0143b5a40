/*
 * Checked exception for an installation folder that is refused, carrying a message and optionally
 * the underlying exception.
 */
package com.mathworks.install;

public final class InvalidInstallationFolderException extends Exception {
    public InvalidInstallationFolderException(final String message) {
        super(message);
    }

    public InvalidInstallationFolderException(final String message, final Exception cause) {
        super(message, cause);
    }
}
