/*
 * Treats a plain mwcontents XML file on disk as an installation input. The contents entry is the
 * file's own name, and every other entry named in it resolves to a sibling file in the same
 * directory. Nothing needs opening or closing, and component registration and download do nothing.
 */
package com.mathworks.install.input;

import com.mathworks.install.InputStreamProvider;
import com.mathworks.install.archive.MissingEntryException;
import com.mathworks.instutil.IOObserver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

final class ContentsXMLFile extends AbstractInstallationInputFile {

    ContentsXMLFile(File file, XMLInstallationFileParser xmlInstallationFileParser, ComponentSourceFactory componentSourceFactory) {
        super(file, xmlInstallationFileParser, componentSourceFactory);
    }

    public void open() throws IOException {

    }

    public void close() {

    }

	public void addComponent(String component) {
		return;
	}

	public void download(File matlabRoot, String component,
			com.mathworks.install.ComponentData entry, long size, String string, IOObserver observer) throws IOException, InterruptedException {
		return;
	}

    protected InputStream getInputStream(String entry) throws IOException {
        File file = getFileFor(entry);
        try {
            return FileUtils.openInputStream(file);
        } catch (FileNotFoundException e) {
            throw new MissingEntryException(entry);
        }
    }

    private File getFileFor(String entry) {
        // For example, /dl/mwcontents.xml with entry a.zip yields /dl/a.zip.
        return new File(getFile().getParentFile(), entry);
    }

    protected InputStreamProvider getInputStreamProvider(final String entry) {
        return new FileInputStreamProvider(getFileFor(entry));
    }

    protected String getContentsEntry() {
        return getFile().getName();
    }
}
