/*
 * Stand-in for the generated download web-service client (com.mathworks.internal.dws.client), which
 * no registry serves. Severity 0 is an error, 1 a warning, 2 information.
 */
package com.mathworks.internal.dws.client;

public class MWMessage {
    private final int severity;
    private final String code;
    private final String description;

    public MWMessage(final int severity, final String code, final String description) {
        this.severity = severity;
        this.code = code;
        this.description = description;
    }

    public int getSeverity() {
        return severity;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
