/*
 * Checked exception, so callers must catch or declare it; it keeps a message and its cause.
 */
package com.mathworks.installservicehandler.exception;

public class InstallServiceBadConfigurationException extends Exception {

    public InstallServiceBadConfigurationException(String message, Exception cause) {
        super(message, cause);
    }
}
