/*
 * Default strategy that maps each input file kind to its concrete class: archives become
 * ProductArchiveFile, XML files become ProductOrComponentXMLFile and JSON files become
 * ProductOrComponentJSONFile, each built from the parsers and factories passed in.
 */
package com.mathworks.install.input;

import com.mathworks.install.JSONInstallationFileParser;
import com.mathworks.install.archive.ArchiveFactory;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

class DefaultInstallationInputFileStrategy implements InstallationInputFileStrategy {
    @Override
    public InstallationInputFile createProductArchive(File file, ArchiveFactory archiveFactory, XMLInstallationFileParser xmlInstallationFileParser, ComponentSourceFactory componentSourceFactory) {
        return new ProductArchiveFile(file, archiveFactory, xmlInstallationFileParser, componentSourceFactory);
    }

    @Override
    public InstallationInputFile createProductOrComponentXMLFile(File file, XMLInstallationFileParser xmlInstallationFileParser, ComponentSourceFactory componentSourceFactory) {
        return new ProductOrComponentXMLFile(file, xmlInstallationFileParser, componentSourceFactory);
    }

    @Override
    public InstallationInputFile createProductOrComponentJSONFile(File file, JSONInstallationFileParser jsonInstallationFileParser) {
        return new ProductOrComponentJSONFile(file, jsonInstallationFileParser);
    }

    @Override
    public boolean isProductArchive(File file) {
    	String fileName = file.getName();
        // Only the .zip extension counts, and the match is case-sensitive, so a.zip qualifies but
        // a.ZIP and a.tar do not.
        return FilenameUtils.isExtension(fileName, "zip");
    }
}
