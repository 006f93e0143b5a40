/*
 * Fetches component archives from URLs looked up by component name and version. Each archive is
 * saved in the folder DownloadLocationUtility chooses for it and later served as an archive
 * component source read back from that same path. addComponent must register a name and version
 * before download can resolve the URL. A download whose byte count differs from the expected size
 * is logged and rejected.
 */
package com.mathworks.install.input;

import com.mathworks.instutil.Downloader;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.IOObserver;
import com.mathworks.webproxy.ProxyConfiguration;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public final class ComponentDownloader implements ComponentSourceProvider {
    private final ComponentURLProvider componentURLProvider;
    private final Downloader downloader;
    private final IO io;
    private final ProxyConfiguration proxyConfiguration;
    private final ComponentSourceFactory componentSourceFactory;
    
    public ComponentDownloader(ComponentURLProvider componentURLProvider, Downloader downloader, IO io, ProxyConfiguration proxyConfiguration, ComponentSourceFactory componentSourceFactory) {
        this.componentURLProvider = componentURLProvider;
        this.downloader = downloader;
        this.io = io;
        this.proxyConfiguration = proxyConfiguration;
        this.componentSourceFactory = componentSourceFactory;
    }
   
    public void download(File matlabRoot, String component, com.mathworks.install.ComponentData entry, long expectedSize, String xml, IOObserver observer) throws IOException, InterruptedException {
        File file = getTargetFile(matlabRoot,component, entry);

        URL url = getURL(entry);
        long actualSize;
        try 
        {
            // A failure is logged against the URL before being rethrown, so the caller still sees
            // the original exception.
            actualSize = downloader.download(proxyConfiguration, url, file, new IOObserver[]{observer});
        }
        catch (IOException e) 
        {
            io.logDownloadError(url, e.getMessage());
            throw e;
        }
        
        if (actualSize != expectedSize) {
            InvalidFileSizeException e = new InvalidFileSizeException(actualSize, expectedSize);
            io.logDownloadError(url, e.getMessage());
            throw e;
        }
        
        // Only after the size check passes is the XML text written beside the archive with its
        // extension swapped: comp.zip yields comp.xml in the same folder.
        io.writeStringToFile(xml, getTargetFile(matlabRoot, FilenameUtils.removeExtension(component).concat(".xml"), entry), 0L, 0644, new IOObserver[0]);
    }

    private File getTargetFile(File matlabRoot, String component, com.mathworks.install.ComponentData entry) {
        File location = DownloadLocationUtility.getLocationForComponentArchives(matlabRoot, entry);
        return new File(location, component);
    }

    public long getDownloadSize(long size){
    	// Returns the passed size unchanged, because these components must be fetched.
    	return size;
    }
    public void addComponent(String component) {
        // The string must hold a name and a version separated by a space: "foo 1.2" registers foo
        // at 1.2. With no space, strings[1] throws ArrayIndexOutOfBoundsException.
        String[] strings = component.split(" ");
        componentURLProvider.add(strings[0], strings[1]);
    }

    private URL getURL(com.mathworks.install.ComponentData entry) throws MalformedURLException {
        return new URL(componentURLProvider.getURL(entry.getName(), entry.getVersion()));
    }

    public void open() throws IOException {
        return;
    }


    public ComponentSource getComponentSource(File matlabRoot, String component, com.mathworks.install.ComponentData entry) throws IOException {
        return componentSourceFactory.createArchiveComponentSource(FileUtils.openInputStream(getTargetFile(matlabRoot, component, entry)));
    }

   
    public void close() {
        // Do nothing
    }
}
