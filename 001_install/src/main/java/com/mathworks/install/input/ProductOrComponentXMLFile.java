/*
 * Parses an XML definition file and serves component payloads from a sibling archive with the same
 * base name and an ".enc" extension. parse gives readInDefinition a stream provider for the XML
 * and an anonymous ComponentSourceProvider. getComponentSource passes on the stream that open
 * created, so open must run before any getComponentSource call, and close must run afterwards to
 * release it. Every requested component is served from that same archive stream whatever the
 * requested directory or name. The download-related methods do nothing and report size 0, because
 * the content is already on disk.
 */
package com.mathworks.install.input;

import com.mathworks.install.XMLParseException;
import com.mathworks.instutil.IOObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

final class ProductOrComponentXMLFile implements InstallationInputFile {

    private final File file;
    private XMLInstallationFileParser xmlInstallationFileParser;
    private final ComponentSourceFactory componentSourceFactory;

    ProductOrComponentXMLFile(File file, XMLInstallationFileParser xmlInstallationFileParser,
        ComponentSourceFactory componentSourceFactory) {
        this.file = file;
        this.xmlInstallationFileParser = xmlInstallationFileParser;
        this.componentSourceFactory = componentSourceFactory;
    }

    @Override
    public final File getFile() {
        return file;
    }

    @Override
    public final void parse() throws IOException, XMLParseException {
        FileInputStreamProvider fileInputStreamProvider = new FileInputStreamProvider(file);
        xmlInstallationFileParser.readInDefinition(fileInputStreamProvider, new ComponentSourceProvider() {

            private FileInputStream fileInputStream;

            @Override
            public void open() throws IOException {
                // removeExtension strips only the last extension, so "/in/a.b.xml" becomes
                // "/in/a.b", which is then opened as "/in/a.b.enc".
                final String filenameBase = FilenameUtils.removeExtension(file.getAbsolutePath());
                fileInputStream = new FileInputStream(filenameBase.concat(".enc"));
            }

            @Override
            public ComponentSource getComponentSource(File requestedSourceDir, String componentName,
                com.mathworks.install.ComponentData componentXMLData) throws IOException {
                // Ignores all three arguments; every call wraps the same FileInputStream object
                // that open created.
                return componentSourceFactory.createArchiveComponentSource(fileInputStream);
            }

            @Override
            public void close() {
                // closeQuietly ignores null and swallows IOException, so calling close without a
                // successful open does not throw.
                IOUtils.closeQuietly(fileInputStream);
            }

            @Override
            public long getDownloadSize(final long dirsize) {
                // Zero because the archive is read locally and nothing is downloaded.
                return 0;
            }

            @Override
            public void addComponent(final String compName) {

            }

            @Override
            public void download(final File productsDir,
                                 final String incompleteFileKey,
                                 final com.mathworks.install.ComponentData componentXMLData,
                                 final long downloadSize,
                                 final String configurationText,
                                 final IOObserver ioObserver) throws IOException, InterruptedException {

            }
        });
    }
}
