package com.mathworks.install.input;

/**
 * Gives the download address of each component of a release's data.
 */
public interface ComponentURLProvider {
}
