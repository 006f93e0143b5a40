package com.mathworks.install.input;

import com.google.inject.Inject;
import com.mathworks.install.ContentOptimizer;
import com.mathworks.install.archive.ArchiveFactory;
import com.mathworks.instutil.Downloader;
import com.mathworks.instutil.IO;
import com.mathworks.webproxy.ProxyConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * The factory class that actually creates the correct InstallationInputFile
 * (e.g ProductArchiveFile, ContentsXMLFile).
 */
final class InstallationInputFileFactoryImpl implements InstallationInputFileFactory {
    private final ArchiveFactory archiveFactory;
    private final XMLInstallationFileParser xmlInstallationFileParser;
    private final ComponentSourceFactory componentSourceFactory;
    private final Downloader downloader;
    private final IO io;
    private final ProxyConfiguration proxyConfiguration;
    private final ContentOptimizer contentOptimizer;

    /**
     * Constructor to create an InstallationInputFileFactory
     *
     * @param archiveFactory       the archives factory to use to open archives
     * @param xmlInstallationFileParser used to parse XML elements into the database.
     * @param componentSourceFactory creates component source for archives and manifests
     * @param downloader           to be used for downloading the files from the internet
     * @param io                   used to write manifests for downloaded components
     * @param proxyConfiguration   proxy set for making connection
     * @param contentOptimizer     optimizes contents of a folder
     */
    @Inject
    InstallationInputFileFactoryImpl(final ArchiveFactory archiveFactory,
                                     final XMLInstallationFileParser xmlInstallationFileParser,
                                     final ComponentSourceFactory componentSourceFactory,
                                     Downloader downloader, IO io, ProxyConfiguration proxyConfiguration,
                                     ContentOptimizer contentOptimizer) {
        this.archiveFactory = archiveFactory;
        this.xmlInstallationFileParser = xmlInstallationFileParser;
        this.componentSourceFactory = componentSourceFactory;
        this.downloader = downloader;
        this.io = io;
        this.proxyConfiguration = proxyConfiguration;
        this.contentOptimizer = contentOptimizer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public InstallationInputFile createInstallationFile(final File file, final ComponentURLProvider componentURLProvider) {
        // Every call builds a new ComponentDownloader, so each file gets its own downloader bound
        // to the given URL provider.
        return new DWSInstallationInputFile(file,
                archiveFactory, xmlInstallationFileParser,
                new ComponentDownloader(componentURLProvider, downloader, io, proxyConfiguration, componentSourceFactory), contentOptimizer);
    }

    /**
     * Returns the list of installation files contained in the given folder, exploding
     * any accepted folders. I.e. this does not return folders accepted by the content optimizer.
     *
     * @param folder the folder holding the input files
     * @return a collection of installation files.
     */
    @Override
    public InstallationInputFile[] createInstallationFiles(final File folder) {
        final Collection<InstallationInputFile> installationFiles = new ArrayList<InstallationInputFile>();

        // folder must be an existing directory. Otherwise File.listFiles returns null and the loop
        // throws NullPointerException.
        for (final File file : folder.listFiles()) {
            // Accepted directories are replaced by every file below them at any depth, and the
            // directory itself produces no input file. Other directories fall through to
            // createInstallationFile and are classified by name like plain files.
            if (file.isDirectory() && contentOptimizer.accept(file.getName())) {
                // explode the directories
                final Collection<File> underlyingFiles = FileUtils.listFiles(file, null, true);
                for (File underlyingFile : underlyingFiles) {
                    installationFiles.add(createInstallationFile(underlyingFile));
                }
            } else {
                installationFiles.add(createInstallationFile(file));
            }
        }

        return installationFiles.toArray(new InstallationInputFile[installationFiles.size()]);
    }

    private InstallationInputFile createInstallationFile(final File file) {
        InstallationInputFile result;

        final String name = file.getName();
        // The hidden check runs first, so ".x.zip" is ignored. It looks only at the file's own
        // name, so files exploded from below a hidden folder are not treated as hidden.
        if (isHiddenFile(name)) {
            result = new NoOpInstallationInputFile(file);
        } else if (isProductArchive(file)) {
            result = new ProductArchiveFile(file, archiveFactory, xmlInstallationFileParser, componentSourceFactory);
        } else if (isContentsFile(file)) {
            result = new ContentsXMLFile(file, xmlInstallationFileParser, componentSourceFactory);
        } else if (isXMLFile(name)) {
            result = new ProductOrComponentXMLFile(file, xmlInstallationFileParser, componentSourceFactory);
        } else {
            result = new NoOpInstallationInputFile(file);
        }
        return result;
    }

    private static boolean isHiddenFile(String name) {
        return name.startsWith(".");
    }

    private static boolean isContentsFile(File file) {
        String name = file.getName();
        return name.startsWith("mwcontents") && isXMLFile(name);
    }

    private static boolean isXMLFile(String file) {
        // FilenameUtils.isExtension compares case-sensitively, so "X.XML" or "Y.ZIP" is not
        // matched and ends up as a no-op file.
        return FilenameUtils.isExtension(file, "xml");
    }

    private static boolean isProductArchive(File file) {
        return FilenameUtils.isExtension(file.getName(), "zip");
    }
}
