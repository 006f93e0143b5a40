/*
 * Maps logical proxy settings (host, port, user, password, non-proxy hosts) onto JVM system
 * properties. A subclass supplies getProtocolProperties, which maps each logical key to one or
 * more comma-separated system-property names. Setters write every listed name, single getters read
 * only the first, and map getters return them all. getProxy and the constructor's Authenticator
 * both read these properties, and testProxySettings hands a ProxyTestThread to a background
 * executor.
 */
package com.mathworks.net.transport;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public abstract class AbstractTransportClientProperties implements MWTransportClientProperties {

    protected static final String proxyHostKey = "proxyHost";

    protected static final String proxyUserKey = "proxyUser";

    protected static final String proxyPasswordKey = "proxyPassword";

    protected static final String proxyPortKey = "proxyPort";

    protected static final String nonProxyHostsKey = "nonProxyHosts";

    /**
     * Must hold an entry for each of the five keys above; for a missing key the String cast gives
     * null and the helpers below throw NullPointerException.
     */
    public abstract Properties getProtocolProperties();

    public AbstractTransportClientProperties() {
        // Building any instance replaces the JVM-wide default Authenticator. User and password are
        // read when a challenge arrives, so later setter calls apply without registering again.
        // Only the configured proxy is answered; an unset password is sent as an empty one.
        Authenticator.setDefault(new Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication() {
                // getProperty with false turns an unset host or password into an empty string, so
                // the comparison and toCharArray below never see null; returning null declines the
                // challenge.
                if (getRequestorType() != RequestorType.PROXY
                        || !getProperty(proxyHostKey, false).equalsIgnoreCase(getRequestingHost())) {
                    return null;
                }
                final char[] cs = getProperty(proxyPasswordKey, false).toCharArray();
                return new PasswordAuthentication(getProxyUser(), cs);
            }
        });
    }

    public Proxy getProxy() {
        Proxy proxy = null;
        int port = 0;
        try {
            // getProxyPort may return null; both null and text such as "" or "8o" throw
            // NumberFormatException, which gives port 80.
            port = Integer.parseInt(getProxyPort());
        } catch (NumberFormatException ne) {
            port = 80;
        }
        try {
            // An unset host (null) or a port outside 0 to 65535, e.g. 70000, makes
            // InetSocketAddress throw IllegalArgumentException, so the method returns null instead
            // of a Proxy.
            SocketAddress socketaddr = new InetSocketAddress(getProxyHost(), port);
            proxy = new Proxy(Proxy.Type.HTTP, socketaddr);
        } catch (IllegalArgumentException iae) {
            proxy = null;
        }
        return proxy;
    }

    public String getNonProxyHosts() {
        return getProperty(nonProxyHostsKey);
    }

    public String getProxyHost() {
        return getProperty(proxyHostKey);
    }

    public String getProxyPassword() {
        return getProperty(proxyPasswordKey);
    }

    public String getProxyPort() {
        return getProperty(proxyPortKey, true);
    }

    public String getProxyUser() {
        return getProperty(proxyUserKey);
    }

    public Map<String, String> getNonProxyHostsMap() {
        return getProperties(nonProxyHostsKey);
    }

    public Map<String, String> getProxyHostMap() {
        return getProperties(proxyHostKey);
    }

    public Map<String, String> getProxyPasswordMap() {
        return getProperties(proxyPasswordKey);
    }

    public Map<String, String> getProxyPortMap() {
        return getProperties(proxyPortKey);
    }

    public Map<String, String> getProxyUserMap() {
        return getProperties(proxyUserKey);
    }

    public void setNonProxyHosts(String nonProxyHosts) {
        multiSetProperty(nonProxyHostsKey, nonProxyHosts);
    }

    public void setProxyHost(String proxyHost) {
        multiSetProperty(proxyHostKey, proxyHost);
    }

    public void setProxyPassword(String proxyPassword) {
        multiSetProperty(proxyPasswordKey, proxyPassword);
    }

    public void setProxyPort(String proxyPort) {
        multiSetProperty(proxyPortKey, proxyPort);
    }

    public void setProxyUser(String proxyUser) {
        multiSetProperty(proxyUserKey, proxyUser);
    }

    /**
     * Writes the value to every system-property name listed for the key, so a mapping of
     * "a.host,b.host" sets both; a null or empty value clears them all instead.
     */
    protected void multiSetProperty(String propName, String propValue) {

        String [] sysProps = ((String)getProtocolProperties().get(propName)).split(",");
        for (String sysProp : sysProps) {
            if (propValue != null && !"".equalsIgnoreCase(propValue)) {
                System.setProperty(sysProp, propValue);
            }
            else {
                System.clearProperty(sysProp);
            }
        }
    }

    /**
     * Reads only the first listed name, so "a.host,b.host" reads a.host. With ignoreNull true the
     * raw value, possibly null, is returned; false substitutes an empty string.
     */
    protected String getProperty(final String key, boolean ignoreNull) {
        String primaryKey = (String) getProtocolProperties().get(key);
        if (primaryKey.contains(",")) {
            primaryKey = primaryKey.substring(0, primaryKey.indexOf(','));
        }
        final String value = System.getProperty(primaryKey);
        return ignoreNull ? value : nonNullValue(value);
    }
    
    protected String getProperty(final String key) {
        return getProperty(key, true);
    }

    /**
     * Each listed name maps to its current value, with null for unset names; the map is built
     * fresh on each call, so changes to it do not reach the system properties.
     */
    protected HashMap<String, String> getProperties(String propName) {
        String [] sysProps = ((String)getProtocolProperties().get(propName)).split(",");
        HashMap<String, String> map = new HashMap<String, String>();
        for (String sysProp : sysProps) {
            map.put(sysProp, System.getProperty(sysProp));
        }
        return map;
    }

    private String nonNullValue(final String value) {
        return value == null ? "" : value;
    }

    public void testProxySettings(Logger logger) {
        executeProxyTest(new ProxyTestThread(logger));
    }

    public void testProxySettings(String testUrl, Logger logger) {
        ProxyTestThread tester = new ProxyTestThread(logger);
        tester.setUrlString(testUrl);
        executeProxyTest(tester);
    }

    /**
     * Returns as soon as the task is queued; shutdown lets that one task finish and then ends the
     * worker thread. No result comes back, so the outcome is visible only through the logger.
     */
    private void executeProxyTest(Runnable tester) {
        ExecutorService testService = Executors.newSingleThreadExecutor();
        testService.execute(tester);
        testService.shutdown();
    }

}
