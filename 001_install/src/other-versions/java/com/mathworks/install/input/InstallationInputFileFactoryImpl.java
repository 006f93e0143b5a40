/*
 * Builds installation input files from paths on disk. createInstallationFiles maps a single file
 * directly. For a directory it maps each direct child and walks child directories the content
 * optimizer accepts, so every file inside gets its own input. Each file is classified by name:
 * hidden files and anything unrecognised become no-op inputs, mwcontents XML files become
 * ContentsXMLFile, and archives the strategy recognises and other XML or JSON files go through the
 * strategy. createInstallationFile and createInstallationFileFromCompressedXML instead wrap one
 * archive for download-based or compressed XML input.
 */
package com.mathworks.install.input;

import com.google.inject.Inject;
import com.mathworks.install.ContentOptimizer;
import com.mathworks.install.InstallerDownloadInfoContainer;
import com.mathworks.install.JSONInstallationFileParser;
import com.mathworks.install.archive.ArchiveFactory;
import com.mathworks.instutil.Downloader;
import com.mathworks.instutil.IO;
import com.mathworks.webproxy.ProxyConfiguration;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.io.FilenameUtils;

final class InstallationInputFileFactoryImpl implements InstallationInputFileFactory {
    private final ArchiveFactory archiveFactory;
    private final ComponentSourceFactory componentSourceFactory;
    private final Downloader downloader;
    private final IO io;
    private final ProxyConfiguration proxyConfiguration;
    private final ContentOptimizer contentOptimizer;
    private final InstallerDownloadInfoContainer installerDownloadInfoContainer;
    private final InstallationInputFileStrategy installationInputFileStrategy;
    private final JSONInstallationFileParser jsonInstallationFileParser;

    @Inject
    InstallationInputFileFactoryImpl(ArchiveFactory archiveFactory, ComponentSourceFactory componentSourceFactory, Downloader downloader, IO io, ProxyConfiguration proxyConfiguration, ContentOptimizer contentOptimizer, InstallerDownloadInfoContainer installerDownloadInfoContainer, InstallationInputFileStrategy installationInputFileStrategy, JSONInstallationFileParser jsonInstallationFileParser) {
        this.archiveFactory = archiveFactory;
        this.componentSourceFactory = componentSourceFactory;
        this.downloader = downloader;
        this.io = io;
        this.proxyConfiguration = proxyConfiguration;
        this.contentOptimizer = contentOptimizer;
        this.installerDownloadInfoContainer = installerDownloadInfoContainer;
        this.installationInputFileStrategy = installationInputFileStrategy;
        this.jsonInstallationFileParser = jsonInstallationFileParser;
    }

    public InstallationInputFile createInstallationFile(File file, ComponentURLProvider urlProvider, XMLInstallationFileParser xmlInstallationFileParser) {
        // Each call builds a new ComponentDownloader around the given URL provider, which fetches
        // the archive's components.
        return new DWSInstallationInputFile(file, archiveFactory, xmlInstallationFileParser, new ComponentDownloader(urlProvider, downloader, io, proxyConfiguration, componentSourceFactory), contentOptimizer, installerDownloadInfoContainer, jsonInstallationFileParser);
    }
    
    public InstallationInputFile createInstallationFileFromCompressedXML(File file, XMLInstallationFileParser xmlInstallationFileParser){
    	return new CompressedXMLInstallationInputFile(file, archiveFactory, xmlInstallationFileParser, componentSourceFactory, contentOptimizer );
    }

    public InstallationInputFile[] createInstallationFiles(File file, final XMLInstallationFileParser xmlInstallationFileParser) throws IOException {
        final Collection<InstallationInputFile> installationFiles = new ArrayList<InstallationInputFile>();

        // Only the immediate children are examined here; nested content is reached only through
        // accepted subdirectories.
        if (file.isDirectory()) {
            for (File eachFile : file.listFiles()) {
                // A rejected child directory is not descended into but is classified by its name
                // like a file, so a directory named x.zip would become a product archive input.
                if (eachFile.isDirectory() && contentOptimizer.accept(eachFile.getName()) == true)
                {
                    Files.walkFileTree(eachFile.toPath(), new SimpleFileVisitor<Path>() 
                    {
                    	@Override
                        public FileVisitResult visitFile(Path path, BasicFileAttributes atts) throws IOException {
                            // visitFile runs for each non-directory entry at any depth, including
                            // hidden ones, which the classifier turns into no-op inputs.
                            installationFiles.add(createInstallationFile(path.toFile(), xmlInstallationFileParser));
                            return FileVisitResult.CONTINUE;
                        }
                    });
                }
                else 
                {
                    installationFiles.add(createInstallationFile(eachFile, xmlInstallationFileParser));
                }
            }
        } else {
            installationFiles.add(createInstallationFile(file, xmlInstallationFileParser));
        }

        return installationFiles.toArray(new InstallationInputFile[installationFiles.size()]);
    }

    private InstallationInputFile createInstallationFile(File file, XMLInstallationFileParser xmlInstallationFileParser) {
    	String fileName = file.getName();
        if(!isHiddenFile(fileName)) 
        {
        	// Order matters: the contents check comes before the generic XML check, because
        	// mwcontents files also end in .xml and would otherwise become product or component
        	// XML inputs.
        	if (isProductArchive(file)) 
            {
                return installationInputFileStrategy.createProductArchive(file, archiveFactory, xmlInstallationFileParser, componentSourceFactory);
            } 
        	else if (isContentsFile(file)) 
            {
                return new ContentsXMLFile(file, xmlInstallationFileParser, componentSourceFactory);
            } 
        	else if (isXMLFile(fileName)) 
            {
                return installationInputFileStrategy.createProductOrComponentXMLFile(file, xmlInstallationFileParser, componentSourceFactory);
            } 
        	else if (isJSONFile(fileName)) 
        	{
        		return installationInputFileStrategy.createProductOrComponentJSONFile(file, jsonInstallationFileParser);
        	}
        }
       // Every hidden or unmatched file ends up here rather than being dropped, so the result
       // array has one element per visited entry.
       return new NoOpInstallationInputFile(file);
    }

    private static boolean isJSONFile(String fileName){
    	return FilenameUtils.isExtension(fileName, "json");
    }
    
    private static boolean isHiddenFile(String filename) {
        return filename.startsWith(".");
    }

    private static boolean isContentsFile(File file) {
        String filename = file.getName();
		// For example, mwcontents_foo.xml matches, while foo_mwcontents.xml does not.
		return filename.startsWith("mwcontents") && isXMLFile(filename);
    }

    private static boolean isXMLFile(String filename) {
        return FilenameUtils.isExtension(filename, "xml");
    }

    private boolean isProductArchive(File file) {
        return installationInputFileStrategy.isProductArchive(file);
    }
}
