package com.mathworks.install.input;

/**
 * Gives the download address of each component of a release's data.
 */
public interface ComponentURLProvider {
    /**
     * Records where a component is downloaded from: the full path of its URL and its file name.
     */
    void add(String urlFullPath, String fileName);

    String getURL(String componentName, String componentVersion);
}
