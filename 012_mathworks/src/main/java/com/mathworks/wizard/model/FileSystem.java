/*
 * Megabyte figures for free space, space needed and download size.
 */
package com.mathworks.wizard.model;

import java.io.IOException;

public interface FileSystem {

    long getMegabytesAvailable() throws IOException;

    long getMegabytesRequired();

    long getMegabytesToDownload();
}
