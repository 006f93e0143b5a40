/*
 * Reads a downloaded archive and routes each entry the content optimizer accepts to a parser.
 * product_data.json and component_data.json go to the JSON parser. Any other accepted entry is
 * read as an XML definition whose components come through the given ComponentSourceProvider. A
 * rejected entry is still read if its name contains installerdata.xml, which feeds the download
 * info container. The archive is closed in a finally block.
 */
package com.mathworks.install.input;

import com.mathworks.install.ContentOptimizer;
import com.mathworks.install.InstallerDownloadInfoContainer;
import com.mathworks.install.JSONInstallationFileParser;
import com.mathworks.install.XMLParseException;
import com.mathworks.install.archive.Archive;
import com.mathworks.install.archive.ArchiveFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBException;

import org.apache.commons.io.IOUtils;

final class DWSInstallationInputFile implements InstallationInputFile {
    private final File file;
    private final ArchiveFactory archiveFactory;
    private final XMLInstallationFileParser xmlInstallationFileParser;
    private final ComponentSourceProvider componentSourceProvider;
    private final ContentOptimizer contentOptimizer;
    private final InstallerDownloadInfoContainer installerDownloadInfoContainer;
    private final JSONInstallationFileParser jsonInstallationFileParser;

    DWSInstallationInputFile(File file, ArchiveFactory archiveFactory, XMLInstallationFileParser xmlInstallationFileParser, ComponentSourceProvider componentSourceProvider, ContentOptimizer contentOptimizer, InstallerDownloadInfoContainer installerDownloadInfoContainer, JSONInstallationFileParser jsonInstallationFileParser) {
        this.file = file;
        this.archiveFactory = archiveFactory;
        this.xmlInstallationFileParser = xmlInstallationFileParser;
        this.componentSourceProvider = componentSourceProvider;
        this.contentOptimizer = contentOptimizer;
        this.installerDownloadInfoContainer = installerDownloadInfoContainer;
        this.jsonInstallationFileParser = jsonInstallationFileParser;
    }

    public File getFile() {
        return file;
    }

    public void parse() throws IOException, XMLParseException, JAXBException {
        InputStream installerDataStream = null;
        Archive archive = null;
        try {
            archive = archiveFactory.createArchive(getFile());
            for (String entry : archive.getEntries()) {
                final ArchiveInputStreamProvider archiveInputStreamProvider = new ArchiveInputStreamProvider(archive, entry);
                // Matching is by substring, so any accepted entry whose path contains
                // product_data.json goes to the product parser wherever it sits. The product check
                // runs before the component check.
                if(contentOptimizer.accept(entry) == true){
                	if(entry.contains("product_data.json")){
                		this.jsonInstallationFileParser.parseProductJSON(archiveInputStreamProvider.getInputStream(), ProductData.class);
                	}else if(entry.contains("component_data.json")){
                		this.jsonInstallationFileParser.parseComponentJSON(archiveInputStreamProvider.getInputStream(), ComponentData.class);
                	}else{
                		xmlInstallationFileParser.readInDefinition(archiveInputStreamProvider, componentSourceProvider);
                	}
                }else if(entry.contains("installerdata.xml")){
                	// The field holds the most recent installerdata stream, which the finally
                	// block closes.
                	installerDataStream = archiveInputStreamProvider.getInputStream();
                	this.installerDownloadInfoContainer.readInDefinition(installerDataStream);
                }
            }
        } finally {
        	if (archive != null){
        		archive.closeQuietly();
        	}
        	
        	// closeQuietly also accepts null, so this check only skips a needless call.
        	if(installerDataStream != null){
        		IOUtils.closeQuietly(installerDataStream);
        	}
        }
    }
}
