/*
 * Unchecked wrapper with a fixed message, keeping the wrapped exception as cause for the stack
 * trace.
 */
package com.mathworks.installservicehandler.exception;

public class InstallServiceHandlerInternalException extends RuntimeException {
    public InstallServiceHandlerInternalException(Exception e) {
        super("An internal exception occurred inside the install service handler mechanism", e);
    }
}
