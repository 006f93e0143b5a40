/*
 * A checked exception that carries only a message, which it passes to Exception.
 */
package com.mathworks.install.exception;

public final class InstallerRequirementNotSatisfiedException extends Exception {
    public InstallerRequirementNotSatisfiedException(final String message) {
        super(message);
    }
}
