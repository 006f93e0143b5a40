package com.mathworks.install.service;

/**
 * The service is installed, but for an executable outside the installation folder.
 */
public final class ServiceFoundInDifferentLocationException extends ServiceException {
    public ServiceFoundInDifferentLocationException(final String message) {
        super(message);
    }
}
