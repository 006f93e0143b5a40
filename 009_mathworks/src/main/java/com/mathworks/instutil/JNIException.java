package com.mathworks.instutil;

/**
 * A native library could not be loaded.
 */
public class JNIException extends Exception {

    public JNIException(final Throwable cause) {
        super(cause);
    }
}
