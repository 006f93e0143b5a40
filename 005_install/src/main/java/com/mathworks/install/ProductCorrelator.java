package com.mathworks.install;

/**
 * Relates the products an installer offers to those of an update; an installer binds its own.
 */
public interface ProductCorrelator {
}
