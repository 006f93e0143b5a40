/*
 * Base for input files backed by an archive. open lazily creates an Archive from the input file
 * through the injected factory and keeps it in a shared field. close releases it and clears the
 * field, so a later open builds a fresh one. Component registration and download do nothing.
 */
package com.mathworks.install.input;

import com.mathworks.install.archive.Archive;
import com.mathworks.install.archive.ArchiveFactory;
import com.mathworks.instutil.IOObserver;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;

abstract class AbstractProductArchive extends AbstractInstallationInputFile {
    protected final ArchiveFactory archiveFactory;
    protected Archive archive;

    public AbstractProductArchive(File file, XMLInstallationFileParser parser, ComponentSourceFactory componentSourceFactory, ArchiveFactory archiveFactory) {
        super(file, parser, componentSourceFactory);
        this.archiveFactory = archiveFactory;
    }

    public void open() throws IOException {
        // Repeated open calls reuse the existing archive instead of creating another.
        if (archive == null) {
            archive = archiveFactory.createArchive(getFile());
        }
    }

    public void close() {
        if (archive != null) {
            archive.closeQuietly();
        }
        archive = null;
    }

	public void addComponent(String component) {
		return;
	}

	public void download(File matlabRoot, String component,
			com.mathworks.install.ComponentData entry, long expectedSize, String xml, IOObserver observer) throws IOException, InterruptedException {
		return;
	}

    protected String getContentsEntry() {
        // For a file named foo.zip the base name is foo, which gives the contents entry
        // mwcontents_foo.xml.
        return "mwcontents_" + FilenameUtils.getBaseName(getFile().getName()) + ".xml";
    }
}
