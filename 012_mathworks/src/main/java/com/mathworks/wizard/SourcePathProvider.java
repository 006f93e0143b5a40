/*
 * Gives callers a source path as a String through one getter.
 */
package com.mathworks.wizard;

public interface SourcePathProvider {

    String getSourcePath();
}
