/*
 * Decides which concrete input file type represents a file: isProductArchive classifies it, and
 * the three create methods build archive, XML and JSON input files from the supplied parsers and
 * factories.
 */
package com.mathworks.install.input;

import com.mathworks.install.JSONInstallationFileParser;
import com.mathworks.install.archive.ArchiveFactory;

import java.io.File;

interface InstallationInputFileStrategy {
    InstallationInputFile createProductArchive(File file, ArchiveFactory archiveFactory, XMLInstallationFileParser xmlInstallationFileParser, ComponentSourceFactory componentSourceFactory);

    InstallationInputFile createProductOrComponentXMLFile(File file, XMLInstallationFileParser xmlInstallationFileParser, ComponentSourceFactory componentSourceFactory);
    
    InstallationInputFile createProductOrComponentJSONFile(File file, JSONInstallationFileParser jsonInstallationFileParser);

    boolean isProductArchive(File file);
}
