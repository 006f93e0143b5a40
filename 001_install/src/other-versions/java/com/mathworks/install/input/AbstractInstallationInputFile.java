/*
 * Base for input files that list their content in a contents XML entry. parse opens the source,
 * reads the contents entry the subclass names, records its component file and manifest names, and
 * reads each definition entry, closing in a finally block. getComponentSource later turns a
 * recorded name into an archive or manifest source by reopening that entry through getInputStream.
 */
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

abstract class AbstractInstallationInputFile implements InstallationInputFile, ComponentSourceProvider {
    private final File file;
    protected final XMLInstallationFileParser xmlInstallationFileParser;
    private final ComponentSourceFactory componentSourceFactory;

    protected Collection<String> componentFiles = new ArrayList<String>();
    protected Collection<String> manifests = new ArrayList<String>();

    AbstractInstallationInputFile(File file, XMLInstallationFileParser xmlInstallationFileParser, ComponentSourceFactory componentSourceFactory) {
        this.file = file;
        this.xmlInstallationFileParser = xmlInstallationFileParser;
        this.componentSourceFactory = componentSourceFactory;
    }

    public final File getFile() {
        return file;
    }

    public final ComponentSource getComponentSource(File matlabRoot, String component, com.mathworks.install.ComponentData entry) throws IOException {
        // A name listed both as a component file and as a manifest is treated as a component file,
        // and a name in neither list throws MissingEntryException.
        if (componentFiles.contains(component)) {
            return componentSourceFactory.createArchiveComponentSource(getInputStream(component));
        } else if (manifests.contains(component)) {
            return componentSourceFactory.createManifestComponentSource(getInputStream(component));
        } else {
            throw new MissingEntryException(component);
        }
    }

    protected abstract InputStream getInputStream(String entry) throws IOException;

    /**
     * Entries here are read locally and need no download, so the size is 0 whatever the argument.
     */
    public long getDownloadSize(long size){
    	return 0;
    }
    
    public void parse() throws IOException, XMLParseException {
        open();

        InputStream inputStream = null;
        try {
            // If the contents entry is missing, the MissingEntryException is swallowed and the
            // file contributes no components or definitions.
            inputStream = getInputStream(getContentsEntry());
            Contents contents = xmlInstallationFileParser.parseContents(inputStream);
            componentFiles.addAll(Arrays.asList(contents.getComponentFiles()));
            manifests.addAll(Arrays.asList(contents.getManifests()));
            readInDefinitions(contents.getDefinitions());
        } catch (MissingEntryException e) {
            // Ignored
        } finally {
            IOUtils.closeQuietly(inputStream);
            close();
        }
    }

    protected void readInDefinitions(String[] definitions) throws IOException, XMLParseException {
        // Parsing continues past a failing definition so the rest still get read. Only the last
        // XMLParseException is rethrown after the loop: with failures in entries 1 and 3, the one
        // from entry 3 surfaces.
        XMLParseException exception = null;
        for (String entry : definitions) {
            try {
                xmlInstallationFileParser.readInDefinition(getInputStreamProvider(entry), this);
            } catch (XMLParseException e) {
                exception = e;
            }
        }
        if (exception != null) {
            throw exception;
        }
    }

    protected abstract InputStreamProvider getInputStreamProvider(String entry);

    protected abstract String getContentsEntry();
}
