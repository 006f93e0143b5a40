package com.mathworks.instutil;

/**
 * Loads a native library by name from java.library.path.
 */
public class MWNativeLibraryLoader {

    public void load(final String libraryName) throws JNIException {
        try {
            System.loadLibrary(libraryName);
        } catch (Throwable t) {
            throw new JNIException(t);
        }
    }
}
