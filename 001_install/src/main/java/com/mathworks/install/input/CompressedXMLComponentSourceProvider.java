/*
 * Supplies component sources from an .enc file whose path is the archive entry name with each
 * ".xml" replaced by ".enc". open must run before getComponentSource, which hands the factory the
 * stream opened there, and close releases that stream. The download size is always 0, and
 * component registration and download do nothing.
 */
package com.mathworks.install.input;

import com.mathworks.instutil.IOObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class CompressedXMLComponentSourceProvider implements ComponentSourceProvider{
	
	private final String archiveEntryName;
	private final ComponentSourceFactory componentSourceFactory;
    private FileInputStream encFileInputStream;
    
    CompressedXMLComponentSourceProvider(String archiveEntryName, ComponentSourceFactory componentSourceFactory) {
        this.archiveEntryName = archiveEntryName;
        this.componentSourceFactory = componentSourceFactory;
    }
    public void open() throws IOException {
    	String encFileNameChanged = archiveEntryName.replace(".xml", ".enc");
    	// A relative name resolves against the process working directory, and a missing file makes
    	// this throw FileNotFoundException.
    	encFileInputStream = new FileInputStream(encFileNameChanged);
    }

    public ComponentSource getComponentSource(File matlabRoot, String component) throws IOException {
        return componentSourceFactory.createArchiveComponentSource(encFileInputStream);
    }

    public void close() {
        IOUtils.closeQuietly(encFileInputStream);
    }
    
    public long getDownloadSize(long size) {
		return 0;
	}

	public void addComponent(String component) {
		return;
	}

	public void download(File matlabRoot, String component,
			com.mathworks.install.ComponentData entry, long size, String string, IOObserver observer) throws IOException,
			InterruptedException {
		return;
	}
}
