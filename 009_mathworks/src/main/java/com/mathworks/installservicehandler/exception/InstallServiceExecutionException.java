package com.mathworks.installservicehandler.exception;

public class InstallServiceExecutionException extends RuntimeException {

    @SuppressWarnings("ThrowableResultOfMethodCallIgnored") //The throwable provides the exception class and its message to be embedded in the parent message.  We don't want to attach the stack trace
    public InstallServiceExecutionException(String service, Throwable t) {
        // Gives "service;SimpleClassName;message", e.g. "download;IOException;timed out". A null
        // message shows as "null".
        super(service + ";" + t.getClass().getSimpleName() + ";" + t.getMessage());
    }
}
