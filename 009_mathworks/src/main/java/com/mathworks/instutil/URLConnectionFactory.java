/*
 * Opens a connection to a URL, possibly through a given proxy.
 */
package com.mathworks.instutil;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public interface URLConnectionFactory {

    URLConnection createURLConnection(URL url, Proxy proxy) throws IOException;
}
