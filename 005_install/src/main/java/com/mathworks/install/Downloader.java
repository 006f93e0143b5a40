package com.mathworks.install;

/**
 * A SoftwareManager whose selected products are downloaded rather than installed; its download
 * size is the SoftwareManager's.
 */
public interface Downloader extends SoftwareManager {
}
