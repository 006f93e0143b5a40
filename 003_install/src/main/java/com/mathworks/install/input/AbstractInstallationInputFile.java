package com.mathworks.install.input;

import com.mathworks.install.InputStreamProvider;
import com.mathworks.install.XMLParseException;
import com.mathworks.install.archive.MissingEntryException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.io.IOUtils;

/**
 * This class manages those InstallationInputFiles that have entries.
 * For each entry it creates an appropriate component source (archive or manifest)
 * that is accessed later on to return the InputStream for each entry.
 */
abstract class AbstractInstallationInputFile implements InstallationInputFile, ComponentSourceProvider {
    private final File file;
    private final XMLInstallationFileParser xmlInstallationFileParser;
    private final ComponentSourceFactory componentSourceFactory;
    /**
     * Filled by parse(). Until then, getComponentSource reports every entry as missing.
     */
    private Collection<String> componentFiles = new ArrayList<String>();
    private Collection<String> manifests = new ArrayList<String>();

    AbstractInstallationInputFile(File file, XMLInstallationFileParser xmlInstallationFileParser, ComponentSourceFactory componentSourceFactory) {
        this.file = file;
        this.xmlInstallationFileParser = xmlInstallationFileParser;
        this.componentSourceFactory = componentSourceFactory;
    }

    @Override
    public final File getFile() {
        return file;
    }

    @Override
    public final ComponentSource getComponentSource(File file, String entryName) throws IOException {
        // The file argument is not used. Component files are checked before manifests, so a name
        // listed in both gets an archive source.
        if (componentFiles.contains(entryName)) {
            return componentSourceFactory.createArchiveComponentSource(getInputStream(entryName));
        } else if (manifests.contains(entryName)) {
            return componentSourceFactory.createManifestComponentSource(getInputStream(entryName));
        } else {
            throw new MissingEntryException(entryName);
        }
    }

    /**
     * Nothing is downloaded for these files.
     *
     * @param expectedSize by the archive or manifest
     * @return always 0
     */
    @Override
    public long getDownloadSize(long expectedSize) {
        return 0;
    }

    /**
     * Supplies the input stream for the named entry.
     *
     * @return the input stream
     * @throws IOException if the entry cannot be read
     */
    protected abstract InputStream getInputStream(final String entryName) throws IOException;

    @Override
    public final void parse() throws IOException, XMLParseException {
        // The subclass must be able to serve getInputStream between this open() and the close() in
        // finally.
        open();
        InputStream inputStream = null;
        try {

            // A missing contents entry throws MissingEntryException, which is swallowed below.
            // That leaves no components, manifests or definitions added.
            inputStream = getInputStream(getContentsEntry());
            final Contents contents = xmlInstallationFileParser.parseContents(inputStream);

            componentFiles.addAll(Arrays.asList(contents.getComponentFiles()));
            manifests.addAll(Arrays.asList(contents.getManifests()));

            readInDefinitions(contents.getDefinitions());
        } catch (MissingEntryException e) {
            // A missing contents entry is ignored.
        } finally {
            // Close the contents stream and the underlying file.
            IOUtils.closeQuietly(inputStream);
            close();
        }
    }

    private void readInDefinitions(final String[] definitions) throws IOException, XMLParseException {
        // Only the last XMLParseException is rethrown, after every definition has been tried;
        // earlier ones are lost. An IOException is not caught and stops the loop at once.
        XMLParseException error = null;
        // try/catch within the loop to make sure all definitions are attempted.
        for (final String def : definitions) {
            try {
                xmlInstallationFileParser.readInDefinition(getInputStreamProvider(def), this);
            } catch (XMLParseException e) {
                error = e;
            }
        }
        if (error != null) {
            throw error;
        }
    }

    protected abstract InputStreamProvider getInputStreamProvider(String definitionFile);

    protected abstract String getContentsEntry();
}
