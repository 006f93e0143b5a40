package com.mathworks.instutil;

/**
 * Operations that may need administrator rights.
 */
public interface SecurityOverride {

    /**
     * Asks for administrator rights where the platform needs them.
     *
     * @return false if the user refused
     */
    boolean adminPrompt();

    boolean cpFileAsRoot(String fromFile, String toFile);

    boolean mkdirAsRoot(String path);
}
