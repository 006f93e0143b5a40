/*
 * A checked exception, holding only a message, that service lookups throw.
 */
package com.mathworks.install.service;

public class ServiceException extends Exception {
    public ServiceException(final String message) {
        super(message);
    }
}
