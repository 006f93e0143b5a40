package com.mathworks.install.input;

/**
 * The source of one component's content, as a ComponentSourceProvider hands it out.
 */
public interface ComponentSource {
}
