package com.mathworks.instutil;

/**
 * Windows only: the natives are in the Windows build of the instutil library, which the
 * installer loads before the commands that use the registry run.
 */
public class RegistryImpl implements Registry {

    public String getRegKeyValue(final String hive, final String key, final String valueName) {
        return nativeGetRegKeyValue(hive, key, valueName);
    }

    public void setRegKeyValue(final String hive, final String key, final String valueName, final String value) {
        nativeSetRegKeyValue(hive, key, valueName, value);
    }

    public void createRegKey(final String hive, final String key) {
        nativeCreateRegKey(hive, key);
    }

    public void deleteRegKeyIfValueMatches(final String hive, final String key, final String valueName,
                                           final String expectedValue) {
        if (expectedValue.equalsIgnoreCase(getRegKeyValue(hive, key, valueName))) {
            nativeDeleteRegKey(hive, key);
        }
    }

    private static native String nativeGetRegKeyValue(String hive, String key, String valueName);

    private static native void nativeSetRegKeyValue(String hive, String key, String valueName, String value);

    private static native void nativeCreateRegKey(String hive, String key);

    private static native void nativeDeleteRegKey(String hive, String key);
}
