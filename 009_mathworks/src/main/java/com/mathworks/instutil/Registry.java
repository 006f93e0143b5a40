package com.mathworks.instutil;

/**
 * The Windows registry. Hives are named as in "HKEY_LOCAL_MACHINE"; an empty value name stands
 * for the key's default value.
 */
public interface Registry {

    String getRegKeyValue(String hive, String key, String valueName);

    void setRegKeyValue(String hive, String key, String valueName, String value);

    void createRegKey(String hive, String key);

    void deleteRegKeyIfValueMatches(String hive, String key, String valueName, String expectedValue);
}
