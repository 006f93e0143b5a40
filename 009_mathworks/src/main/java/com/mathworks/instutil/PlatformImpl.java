/*
 * Classifies the OS by the prefix of os.name, which is read once per instance and lower-cased in
 * the English locale so the case mapping does not depend on the user's locale. Architecture, path
 * limit and native library folder all follow from that.
 */
package com.mathworks.instutil;

import java.io.File;
import java.util.Locale;

/**
 * Reads the platform from the os.name and os.arch system properties.
 */
public class PlatformImpl implements Platform {

    private static final int WINDOWS_MAX_PATH_LENGTH = 2047;

    private final String osName = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);

    public boolean isWindows() {
        return osName.startsWith("windows");
    }

    public boolean isMac() {
        return osName.startsWith("mac");
    }

    public boolean isLinux() {
        return osName.startsWith("linux");
    }

    public Arch getArch() {
        if (isWindows()) {
            // An os.arch ending in 64, such as amd64, picks WIN64; any other value, or a missing
            // one, picks WIN32.
            return System.getProperty("os.arch", "").endsWith("64") ? Arch.WIN64 : Arch.WIN32;
        }
        if (isMac()) {
            return Arch.MACI64;
        }
        // Every system that is neither Windows nor Mac gets GLNXA64.
        return Arch.GLNXA64;
    }

    public String getArchString() {
        return getArch().getString();
    }

    public int getMaxPathLength() {
        return isWindows() ? WINDOWS_MAX_PATH_LENGTH : Integer.MAX_VALUE;
    }

    public String getNativeLibraryPath(final String root) {
        return new File(new File(root, "bin"), getArchString()).getAbsolutePath();
    }
}
