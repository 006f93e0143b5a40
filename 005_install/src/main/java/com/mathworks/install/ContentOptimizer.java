package com.mathworks.install;

/**
 * Decides which content (a folder or archive entry, by its relative path) is read for this machine.
 */
public interface ContentOptimizer {
    boolean accept(String relativeFilePath);
}
