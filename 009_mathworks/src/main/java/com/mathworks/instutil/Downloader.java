package com.mathworks.instutil;

import com.mathworks.webproxy.ProxyConfiguration;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Downloads a file over the configured proxy.
 */
public interface Downloader {

    /**
     * @return the number of bytes written to target
     */
    long download(ProxyConfiguration proxyConfiguration, URL url, File target, IOObserver... observers)
            throws IOException, InterruptedException;
}
