package com.mathworks.instutil;

/**
 * Mac only: asks for the administrator password through the native authorization services in
 * the Mac build of the instutil library.
 */
public class MacSecurityOverrideImpl implements SecurityOverride {

    public MacSecurityOverrideImpl(final String nativeLibraryPath) throws JNIException {
        NativeUtility.loadNativeLibrary(nativeLibraryPath);
    }

    public boolean adminPrompt() {
        return nativeAdminPrompt();
    }

    public boolean cpFileAsRoot(final String fromFile, final String toFile) {
        return nativeCpFileAsRoot(fromFile, toFile);
    }

    public boolean mkdirAsRoot(final String path) {
        return nativeMkdirAsRoot(path);
    }

    private static native boolean nativeAdminPrompt();

    private static native boolean nativeCpFileAsRoot(String fromFile, String toFile);

    private static native boolean nativeMkdirAsRoot(String path);
}
