package com.mathworks.install;

import java.io.IOException;

/**
 * Reads the installed definitions and file list of one component; errors are kept for the caller.
 */
interface FileListParser extends Runnable {
    IOException getIOException();

    XMLParseException getXMLParseException();
}
