/*
 * A null proxy opens the connection with the JVM's default proxy selection; any other proxy is
 * handed to openConnection(proxy) as it is.
 */
package com.mathworks.instutil;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public class URLConnectionFactoryImpl implements URLConnectionFactory {

    public URLConnection createURLConnection(final URL url, final Proxy proxy) throws IOException {
        return proxy == null ? url.openConnection() : url.openConnection(proxy);
    }
}
