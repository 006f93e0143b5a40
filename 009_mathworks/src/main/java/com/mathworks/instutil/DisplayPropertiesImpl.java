package com.mathworks.instutil;

/**
 * High contrast is a Windows display setting, read through the Windows build of the instutil
 * library; other platforms have none and load no library.
 */
public class DisplayPropertiesImpl implements DisplayProperties {

    private final boolean windows = new PlatformImpl().isWindows();

    public DisplayPropertiesImpl(final String nativeLibraryPath) throws JNIException {
        if (windows) {
            NativeUtility.loadNativeLibrary(nativeLibraryPath);
        }
    }

    public boolean isHighContrast() {
        return windows && nativeIsHighContrast();
    }

    private static native boolean nativeIsHighContrast();
}
