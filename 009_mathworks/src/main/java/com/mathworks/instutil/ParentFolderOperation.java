/*
 * Callback that performs one action on a given File.
 */
package com.mathworks.instutil;

import java.io.File;

public interface ParentFolderOperation {

    void execute(File file);
}
