/*
 * Checks whether the current HTTP proxy settings can reach a URL. run builds the settings through
 * MWTransportClientPropertiesFactory and opens a connection to urlString through an HTTP proxy at
 * the configured host and port. It sends the user agent, adds proxy credentials when both user and
 * password are set, and records whether the response code is 200. URL, user agent and logger are
 * set through constructors or setters before run; isSuccess reports the last run's result
 * afterwards.
 */
package com.mathworks.net.transport;

import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * Test thread for proxy settings.
 *
 */
public class ProxyTestThread implements Runnable {

    /**
     * Milliseconds, used for both the connect and the read timeout, so an unreachable proxy fails
     * within about five seconds per phase.
     */
    private static final int TIMEOUT = 5000;
    private static final Logger DEFAULT_LOGGER = Logger.getLogger("com.mathworks.net.transport"); 

    private Logger logger = DEFAULT_LOGGER;
    private String urlString = "http://www.proxytest.example";
    private String userAgent;
    private boolean success;

    public ProxyTestThread() {}

    /**
     * Chains through the user-agent and no-argument constructors, so the logger stays the default.
     */
    public ProxyTestThread(String urlString, String userAgent) {
        this(userAgent);
        this.urlString = urlString;
    }

    public ProxyTestThread(String userAgent) {
        this();
        this.userAgent = userAgent;
    }

    public ProxyTestThread(Logger otherLogger) {
        this();
        this.logger = otherLogger;
    }
    
    public String getUrlString() {
        return urlString;
    }

    public void setUrlString(String url) {
        urlString = url;
    }

    public void run() {
        // Reset first so that a rerun that throws does not keep an earlier true.
        success = false;
        HttpURLConnection httpUrlCon = null;
        // Captured before anything changes the default, so the finally block can put it back.
        Authenticator previousAuthenticator = Authenticator.getDefault();
        try {
            MWTransportClientProperties props = MWTransportClientPropertiesFactory.create("http", logger);
            String pwordTemp;
            String userTemp;
            int port = 0;
            try {
                port = Integer.parseInt(props.getProxyPort());
            } catch (NumberFormatException ne) {
                port = 80;
            }

            SocketAddress socketaddr = new InetSocketAddress(props.getProxyHost(), port);
            URL urlObj = new URL(urlString);
            // openConnection does not contact the proxy yet; the request goes out at
            // getResponseCode below, after the timeouts are set.
            httpUrlCon = (HttpURLConnection)urlObj.openConnection(new Proxy(Proxy.Type.HTTP, socketaddr));
            pwordTemp = props.getProxyPassword();
            userTemp = props.getProxyUser();
            httpUrlCon.setDefaultUseCaches(false);
            httpUrlCon.setRequestProperty("User-Agent", userAgent);

            // A blank or unset user or password installs no authenticator. Otherwise the
            // connection's own authenticator, new on each run, keeps credentials cached earlier
            // from being reused, and answers the proxy alone.
            if (userTemp == null || pwordTemp == null || "".equalsIgnoreCase(userTemp) || "".equalsIgnoreCase(pwordTemp)) {
                Authenticator.setDefault(null);
            } else {
                httpUrlCon.setAuthenticator(new Authenticator() {
                    protected PasswordAuthentication getPasswordAuthentication() {
                        if (getRequestorType() != RequestorType.PROXY) {
                            return null;
                        }
                        return new PasswordAuthentication(userTemp, pwordTemp.toCharArray());
                    }
                });
            } 		
            httpUrlCon.setReadTimeout(TIMEOUT);
            httpUrlCon.setConnectTimeout(TIMEOUT);
            // Any other code, e.g. 407 when the proxy rejects the credentials, counts as failure;
            // an exception skips this line and leaves success false.
            success = httpUrlCon.getResponseCode() == HttpURLConnection.HTTP_OK;
            logger.log(success ? Level.INFO : Level.WARNING, "Proxy test of " + urlString + (success ? " succeeded" : " failed"));
        } catch (Throwable t) {
            // With the default logger the message says the caller must deal with the error; a
            // logger supplied by the caller gets the throwable with an empty message.
            if (logger == DEFAULT_LOGGER) {
                logger.log(Level.SEVERE, "Errors must be handled by caller", t);
            } else {
                logger.log(Level.SEVERE, "", t);
            }
        } finally {
            // This restores the JVM-wide default Authenticator that was in place before the run,
            // such as the one installed by AbstractTransportClientProperties.
            Authenticator.setDefault(previousAuthenticator);
            if (httpUrlCon != null) {
                httpUrlCon.disconnect();
            }
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getClientString() {
        return userAgent;
    }

    public void setClientString(String clientString) {
        userAgent = clientString;
    }

    public Logger getLogger() {
        return logger;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }
}
