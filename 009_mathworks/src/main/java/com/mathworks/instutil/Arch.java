package com.mathworks.instutil;

/**
 * The architectures the installer knows, with their folder names (as in bin/&lt;arch&gt;).
 */
public enum Arch {
    WIN32("win32"),
    WIN64("win64"),
    MACI64("maci64"),
    GLNXA64("glnxa64");

    private final String archString;

    Arch(final String archString) {
        this.archString = archString;
    }

    public String getString() {
        return archString;
    }
}
