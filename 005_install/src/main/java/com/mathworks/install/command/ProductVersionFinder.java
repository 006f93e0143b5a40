package com.mathworks.install.command;

/**
 * Reads the product version resource of an executable.
 */
interface ProductVersionFinder {
    String getVerResource(String absolutePathToExecutable);
}
