package com.mathworks.wizard.model;

/**
 * The platforms offered for a download, with the one chosen.
 */
public interface PlatformModel<T> {
}
