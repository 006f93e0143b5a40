/*
 * Kinds of status a monitor reports, each carrying a readable label.
 */
package com.mathworks.installservicehandler.monitor;

public enum StatusType {
    OVERALL("Overall Status"),
    CURRENT("Current Status"),
    DETAILS("Status Detail"),
    PERCENTAGE("Percent Complete"),
    CANCEL("Cancel"),
    ERROR("Error")
    ;

    private final String displayValue;

    StatusType(String displayValue) {
        this.displayValue = displayValue;
    }

    /**
     * toString gives the label, but name() and valueOf use the constant, so parse CANCEL, not
     * Cancel.
     */
    @Override
    public String toString() {
        return displayValue;
    }
}
