package com.mathworks.instutil;

import java.io.File;

/**
 * Loads the instutil JNI library from a native library folder, such as
 * {@link Platform#getNativeLibraryPath(String)} gives.
 */
final class NativeUtility {

    private static final String INSTUTIL_LIBRARY = "instutil";

    private NativeUtility() {
    }

    static void loadNativeLibrary(final String libraryFolder) throws JNIException {
        try {
            System.load(new File(libraryFolder, System.mapLibraryName(INSTUTIL_LIBRARY)).getAbsolutePath());
        } catch (Throwable t) {
            throw new JNIException(t);
        }
    }
}
