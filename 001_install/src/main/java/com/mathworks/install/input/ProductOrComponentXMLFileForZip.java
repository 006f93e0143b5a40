/*
 * Parses an XML definition file and serves component payloads from a sibling ".zip" archive with
 * the same base name. parse hands readInDefinition a stream provider for the XML plus an anonymous
 * ComponentSourceProvider. getComponentSource wraps the stream created in open, so open must
 * precede it, and close releases that stream afterwards. All components come from that one archive
 * stream. The download-related methods are empty and report size 0.
 * UnifiedInstallationInputFileStrategy creates this variant for XML inputs.
 */
package com.mathworks.install.input;

import com.mathworks.install.XMLParseException;
import com.mathworks.instutil.IOObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

final class ProductOrComponentXMLFileForZip implements InstallationInputFile {

    private final File file;
    private XMLInstallationFileParser xmlInstallationFileParser;
    private final ComponentSourceFactory componentSourceFactory;

    ProductOrComponentXMLFileForZip(File file, XMLInstallationFileParser xmlInstallationFileParser, ComponentSourceFactory componentSourceFactory) {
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
                // Example: "/in/pkg.xml" becomes "/in/pkg", and then "/in/pkg.zip" is opened. Only
                // the last extension is removed.
                final String filenameBase = FilenameUtils.removeExtension(file.getAbsolutePath());
                fileInputStream = new FileInputStream(filenameBase.concat(".zip"));
            }

            @Override
            public ComponentSource getComponentSource(File requestedSourceDir,
                                                      String componentName,
                                                      com.mathworks.install.ComponentData componentXMLData) throws IOException {
                // The directory, name and XML data are ignored; each call wraps the same
                // FileInputStream object.
                return componentSourceFactory.createArchiveComponentSource(fileInputStream);
            }


            @Override
            public void close() {
                // Safe to call with a null stream, because closeQuietly skips null and swallows
                // close errors.
                IOUtils.closeQuietly(fileInputStream);
            }

            @Override
            public long getDownloadSize(final long dirsize) {
                // Nothing is fetched remotely, so the reported size is always 0.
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
