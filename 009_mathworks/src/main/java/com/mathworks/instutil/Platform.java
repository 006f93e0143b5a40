package com.mathworks.instutil;

/**
 * The operating system and architecture the installer runs on.
 */
public interface Platform {

    boolean isWindows();

    boolean isMac();

    boolean isLinux();

    String getArchString();

    /**
     * The most characters the system path value may hold.
     */
    int getMaxPathLength();

    /**
     * The folder that holds the native libraries under the given root: root/bin/&lt;arch&gt;.
     */
    String getNativeLibraryPath(String root);
}
