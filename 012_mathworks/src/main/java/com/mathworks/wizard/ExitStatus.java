/*
 * Outcome of a wizard run; each carries its process exit code, 0, 1 or 2.
 */
package com.mathworks.wizard;

public enum ExitStatus {

    SUCCESS(0),
    FAILED(1),
    CANCELLED(2);

    private final int exitCode;

    ExitStatus(final int exitCode) {
        this.exitCode = exitCode;
    }

    public int getExitCode() {
        return exitCode;
    }
}
