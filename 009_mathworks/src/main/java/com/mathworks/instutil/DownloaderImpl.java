/*
 * Opens a connection to the URL through the proxy the configuration picks for it, copies the
 * stream into the target file in 64 KiB chunks and returns the byte count.
 */
package com.mathworks.instutil;

import com.mathworks.webproxy.ProxyConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The observers are told the bytes of each chunk as it is written; one that throws
 * InterruptedException stops the download.
 */
public class DownloaderImpl implements Downloader {

    private static final int BUFFER_SIZE = 64 * 1024;

    private final URLConnectionFactory urlConnectionFactory;
    private final FolderUtils folderUtils;

    public DownloaderImpl(final URLConnectionFactory urlConnectionFactory, final FolderUtils folderUtils) {
        this.urlConnectionFactory = urlConnectionFactory;
        this.folderUtils = folderUtils;
    }

    public long download(final ProxyConfiguration proxyConfiguration, final URL url, final File target,
                         final IOObserver... observers) throws IOException, InterruptedException {
        // The parent folder must exist before FileOutputStream can create the file.
        folderUtils.createParentIfNecessary(target);
        // Opened before the try, so a failure to connect leaves nothing open; once it succeeds,
        // the finally block closes it even if the file cannot be opened.
        final InputStream in = urlConnectionFactory.createURLConnection(url, proxyConfiguration.findProxyForURL(url))
                .getInputStream();
        OutputStream out = null;
        // A long, so counts past 2147483647 bytes, about 2 GiB, do not overflow.
        long total = 0;
        try {
            out = new FileOutputStream(target);
            final byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                total += read;
                IOUtil.updateObservers(read, observers);
            }
        } finally {
            IOUtil.closeQuietly(out);
            IOUtil.closeQuietly(in);
        }
        return total;
    }
}
