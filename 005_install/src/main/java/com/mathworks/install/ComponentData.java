/*
 * Read-only view of a component's file name, version and platforms, with a version comparison.
 */
package com.mathworks.install;

public interface ComponentData {
    String getFileName();

    String[] getPlatforms();

    String getVersion();

    String getName();

    boolean isOlderThan(ComponentData otherData);

    boolean hasPlatform(String platformToTest);
}
