/*
 * Turns files on disk into installer input objects chosen by their names. Names starting with a
 * dot, and unrecognised names, become no-op entries. Files ending in .zip become product archives,
 * mwcontents*.xml files become contents files, and other .xml files become product or component
 * files. createInstallationFiles scans the top level of a root and walks each subdirectory that
 * the content optimizer accepts recursively, classifying every file in it. The overload that takes
 * a URL provider builds a DWSInstallationInputFile that downloads its components instead.
 */
package com.mathworks.install.input;

import com.google.inject.Inject;
import com.mathworks.install.ContentOptimizer;
import com.mathworks.install.InstallerDownloadInfoContainer;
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

final class InstallationInputFileFactoryImpl implements InstallationInputFileFactory
{
    private final ArchiveFactory archiveFactory;
    private final XMLInstallationFileParser xmlInstallationFileParser;
    private final ComponentSourceFactory componentSourceFactory;
    private final Downloader downloader;
    private final IO io;
    private final ProxyConfiguration proxyConfiguration;
    private final ContentOptimizer contentOptimizer;
    /**
     * This collection is a field, and every call to createInstallationFiles clears it before
     * filling it. The returned array holds only the files found under the current root.
     */
    final private Collection<InstallationInputFile> installationFiles;

    private InstallerDownloadInfoContainer installerDownloadInfoContainer;

    @Inject
    InstallationInputFileFactoryImpl(final ArchiveFactory archiveFactory, final XMLInstallationFileParser xmlInstallationFileParser, final ComponentSourceFactory componentSourceFactory, final Downloader downloader, final IO io, final ProxyConfiguration proxyConfiguration, final ContentOptimizer contentOptimizer, final InstallerDownloadInfoContainer installerDownloadInfoContainer)
    {
        installationFiles = new ArrayList<InstallationInputFile>();

        this.archiveFactory = archiveFactory;
        this.xmlInstallationFileParser = xmlInstallationFileParser;
        this.componentSourceFactory = componentSourceFactory;
        this.downloader = downloader;
        this.io = io;
        this.proxyConfiguration = proxyConfiguration;
        this.contentOptimizer = contentOptimizer;
        this.installerDownloadInfoContainer = installerDownloadInfoContainer;
    }

    @Override
    public InstallationInputFile createInstallationFile(final File file, final ComponentURLProvider componentURLProvider)
    {
        return createInstallationFileWithXMLFileParser(file, componentURLProvider, xmlInstallationFileParser);
    }

    @Override
    public InstallationInputFile[] createInstallationFiles(final File root) throws IOException
    {
        return createInstallationFiles(root, xmlInstallationFileParser);
    }

    @Override
    public InstallationInputFile createInstallationFileWithXMLFileParser(final File archiveFile,
            final ComponentURLProvider componentURLProvider, final XMLInstallationFileParser xmlInstallationFileParser)
    {
        // Each call creates a new ComponentDownloader that shares this factory's downloader, IO
        // and proxy settings.
        return new DWSInstallationInputFile(archiveFile, archiveFactory, xmlInstallationFileParser, new ComponentDownloader(componentURLProvider, downloader, io, proxyConfiguration, componentSourceFactory), contentOptimizer, installerDownloadInfoContainer);
    }

    @Override
    public InstallationInputFile[] createInstallationFiles(final File root,
            final XMLInstallationFileParser xmlInstallationFileParser) throws IOException
    {
        installationFiles.clear();
        // The result follows the order that listFiles returns, which the File API does not define.
        for (final File file : root.listFiles())
        {
            // A directory the optimizer rejects is not descended into; it is classified by its
            // name like a file, so a directory called "docs" becomes a no-op entry.
            if (file.isDirectory() && contentOptimizer.accept(file.getName())) {
                // Only visitFile adds entries, so directories met during the walk never appear in
                // the result, only the files inside them.
                Files.walkFileTree(file.toPath(), new SimpleFileVisitor<Path>(){
                    @Override
                    public FileVisitResult visitFile(Path path, BasicFileAttributes basicFileAttributes) throws IOException {
                        // These argument types select the private overload that classifies files
                        // by name, not the public one that takes a URL provider.
                        installationFiles.add(createInstallationFile(path.toFile(), xmlInstallationFileParser));
                        return FileVisitResult.CONTINUE;
                    }
                });
            } else {
                installationFiles.add(createInstallationFile(file, xmlInstallationFileParser));
            }
        }

        // toArray copies the entries into a new array, so clearing the field on a later call does
        // not change arrays already returned.
        return installationFiles.toArray(new InstallationInputFile[installationFiles.size()]);
    }

    private InstallationInputFile createInstallationFile(final File file, final XMLInstallationFileParser xmlInstallationFileParser)
    {
        final String name = file.getName();

        // The hidden check comes first, so ".mwcontents.xml" or ".data.zip" becomes a no-op; the
        // contents check also comes before the general XML check, so "mwcontents_1.xml" becomes a
        // ContentsXMLFile.
        if (isHiddenFile(name))
        {
            return new NoOpInstallationInputFile(file);
        }
        else if (isProductArchive(file))
        {
            return new ProductArchiveFile(file, archiveFactory, xmlInstallationFileParser, componentSourceFactory);
        }
        else if (isContentsFile(file))
        {
            return new ContentsXMLFile(file, xmlInstallationFileParser, componentSourceFactory);
        }
        else if (isXMLFile(name))
        {
            return new ProductOrComponentXMLFile(file, xmlInstallationFileParser, componentSourceFactory);
        }
        else
        {
            return new NoOpInstallationInputFile(file);
        }
    }

    private static boolean isHiddenFile(final String name)
    {
        return name.startsWith(".");
    }

    private static boolean isContentsFile(final File file)
    {
        final String name = file.getName();
        // Both the prefix and the .xml extension are required, so "mwcontents.zip" has already
        // been taken as an archive before this check is reached.
        return name.startsWith("mwcontents") && isXMLFile(name);
    }

    private static boolean isXMLFile(final String name)
    {
        // FilenameUtils.isExtension compares the extension exactly, so "A.XML" does not match and
        // falls through to a no-op entry.
        return FilenameUtils.isExtension(name, "xml");
    }

    private static boolean isProductArchive(final File file)
    {
        return FilenameUtils.isExtension(file.getName(), "zip");
    }
}
