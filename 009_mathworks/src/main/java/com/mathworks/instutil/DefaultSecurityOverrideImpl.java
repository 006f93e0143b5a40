/*
 * Performs the root operations with the program's own rights: no prompt is shown, and adminPrompt
 * always reports success.
 */
package com.mathworks.instutil;

import java.io.File;

/**
 * Runs with the rights the program already has.
 */
public class DefaultSecurityOverrideImpl implements SecurityOverride {

    public boolean adminPrompt() {
        return true;
    }

    public boolean cpFileAsRoot(final String fromFile, final String toFile) {
        return FileIO.copySingleFile(new File(fromFile), new File(toFile)) >= 0;
    }

    public boolean mkdirAsRoot(final String path) {
        final File folder = new File(path);
        // True as well when the folder was already there.
        return folder.mkdirs() || folder.isDirectory();
    }
}
