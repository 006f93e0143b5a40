/*
 * Unchecked exception whose message quotes the id, so an empty or blank id stays visible.
 */
package com.mathworks.installservicehandler.exception;

public class InstallServiceNotRegisteredException extends RuntimeException {
    public InstallServiceNotRegisteredException(String id) {
        super("There is no service registered with id: '" + id + "'");
    }
}
