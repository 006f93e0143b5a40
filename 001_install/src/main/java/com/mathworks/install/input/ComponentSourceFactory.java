package com.mathworks.install.input;

import java.io.InputStream;

/**
 * Creates the source of a component's content from the stream that holds it.
 */
public interface ComponentSourceFactory {
    ComponentSource createArchiveComponentSource(InputStream inputStream);
}
