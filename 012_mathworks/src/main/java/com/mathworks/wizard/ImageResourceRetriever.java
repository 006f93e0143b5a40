package com.mathworks.wizard;

/**
 * Images a ResourceRetriever can load; each names the resource key that holds the image path.
 */
public enum ImageResourceRetriever {

    MAIN_IMAGE("image.main");

    private final String key;

    ImageResourceRetriever(final String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
