package com.mathworks.wizard;

public final class PropertyValues {

    /**
     * Milliseconds each automated-mode panel stays up before Next is pressed.
     */
    public static final String DEFAULT_AUTOMODE_TIMEOUT = "1000";

    private PropertyValues() {
    }
}
