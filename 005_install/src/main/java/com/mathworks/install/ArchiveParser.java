/*
 * Contract for reading one archive's XML definitions, reporting I/O or parse failures.
 */
package com.mathworks.install;

import com.mathworks.install.archive.Archive;

import java.io.IOException;

interface ArchiveParser
{
    void parseArchive(Archive archive) throws IOException, XMLParseException;
}
