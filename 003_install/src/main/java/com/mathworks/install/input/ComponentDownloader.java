package com.mathworks.install.input;

import com.mathworks.install.ComponentData;
import com.mathworks.instutil.Downloader;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.IOObserver;
import com.mathworks.webproxy.ProxyConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * This component is used for downloading the components and then storing them under an <em>archives</em>
 * folder in the given base folder, using the proxy for the connection, writing the manifest for the downloaded file
 * and providing the component source for the downloaded file to be used further.
 */
public final class ComponentDownloader implements ComponentSourceProvider {
    private final ComponentURLProvider componentURLProvider;
    private final Downloader downloader;
    private final IO io;
    private final ProxyConfiguration proxyConfiguration;
    private final ComponentSourceFactory componentSourceFactory;

    /**
     * Constructor which requires all the parameters required by this class.
     *
     * @param componentURLProvider componentURLProvider which is responsible for providing the URL for the component
     * @param downloader           downloads the file from the internet
     * @param io                   will be used to write manifest for the component downloaded
     * @param proxyConfiguration   proxy set for making connection
     * @param componentSourceFactory factory to create archive and/or manifest component source
     */
    public ComponentDownloader(ComponentURLProvider componentURLProvider, Downloader downloader, IO io,
                               ProxyConfiguration proxyConfiguration, ComponentSourceFactory componentSourceFactory) {
        this.componentURLProvider = componentURLProvider;
        this.downloader = downloader;
        this.io = io;
        this.proxyConfiguration = proxyConfiguration;
        this.componentSourceFactory = componentSourceFactory;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void download(File baseFolder, String entry, ComponentData component, long expectedByteCount, String manifestContent,
                         IOObserver ioObserver) throws IOException, InterruptedException {
        // Downloads go to baseFolder/archives/entry, which is the same path getComponentSource
        // reads later.
        final File targetFile = getTargetFile(baseFolder, entry);
        long actualByteCount;
        URL url = getURL(component);
        try {
            actualByteCount = downloader.download(proxyConfiguration, url, targetFile, ioObserver);
        } catch (IOException e) {
            // Logged together with the URL, then rethrown unchanged.
            io.logDownloadError(url, e.getMessage());
            throw e;
        }
        // A size mismatch is an error even though the file has already been written. The file is
        // left in place and no manifest is written.
        if (actualByteCount != expectedByteCount) {
            InvalidFileSizeException exception = new InvalidFileSizeException(actualByteCount, expectedByteCount);
            io.logDownloadError(url, exception.getMessage());
            throw exception;
        }

        // The manifest sits beside the archive with the extension replaced, e.g. "foo.zip" gives
        // "archives/foo.xml".
        File manifestFile = getTargetFile(baseFolder, FilenameUtils.removeExtension(entry).concat(".xml"));
        io.writeStringToFile(manifestContent, manifestFile, 0L, 420);
    }

    private File getTargetFile(File baseFolder, String entry) {
        return new File(getArchivesFolder(baseFolder), entry);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getDownloadSize(long expectedByteCount) {
        // The full expected size is counted, since every component is fetched.
        return expectedByteCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addComponent(String urlFullPathAndFileName) {
        // The argument must contain a space. The first two space-separated parts are passed on,
        // and anything after a further space is ignored. Without a space, index 1 throws
        // ArrayIndexOutOfBoundsException.
        String[] splittedFullPathAndFileName = urlFullPathAndFileName.split(" ");
        componentURLProvider.add(splittedFullPathAndFileName[0], splittedFullPathAndFileName[1]);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void open() throws IOException {
    }

    private File getArchivesFolder(File baseFolder) {
        return new File(baseFolder, "archives");
    }

    private URL getURL(ComponentData component) throws MalformedURLException {
        return new URL(componentURLProvider.getURL(component.getName(), component.getVersion()));
    }

    private InputStream getInputStream(final File baseFolder, final String entry) throws IOException {
        return FileUtils.openInputStream(getTargetFile(baseFolder, entry));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ComponentSource getComponentSource(final File baseFolder, final String entry) throws IOException {
        // Only works after download() has written the entry. Every entry is opened as an archive,
        // never as a manifest.
        return componentSourceFactory.createArchiveComponentSource(getInputStream(baseFolder, entry));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() {
    }
}
