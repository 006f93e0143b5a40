/*
 * Declares getSystemDirectory, one method that returns a folder as a File.
 */
package com.mathworks.install.command;

import java.io.File;

interface SystemDirectoryProvider {
    File getSystemDirectory();
}
