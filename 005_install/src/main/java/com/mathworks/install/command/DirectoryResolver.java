/*
 * Maps an installation root to a folder derived from it.
 */
package com.mathworks.install.command;

import java.io.File;

interface DirectoryResolver {
    File resolveDirectory(File installRoot);
}
