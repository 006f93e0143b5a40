/*
 * Read-only view of a deployment's release: family, status, update level, version and date.
 */
package com.mathworks.release_info;

/**
 * The release of one deployment.
 */
public interface ReleaseInfo {

    enum Status {
        DEVELOPMENT, PRERELEASE, RELEASE
    }

    String getReleaseFamily();

    Status getStatus();

    Integer getUpdateLevel();

    String getVersion();

    String getDate();
}
