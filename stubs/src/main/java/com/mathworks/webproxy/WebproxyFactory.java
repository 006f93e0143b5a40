/*
 * Stand-in for the proxy library's WebproxyFactory (com.mathworks.webproxy), which no registry
 * serves. The default configuration takes the manual proxy from the system properties
 * <protocol>.proxyHost / <protocol>.proxyPort (http.* as fallback) and http.nonProxyHosts, which
 * the transport client properties and the -proxy* options set; without one, and while system
 * proxies are enabled, it uses the system proxy settings.
 */
package com.mathworks.webproxy;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public final class WebproxyFactory {
    private static volatile boolean useSystemProxies = true;

    private WebproxyFactory() {
    }

    public static ProxyAuthenticator createProxyAuthenticator() {
        return new ProxyAuthenticator();
    }

    /**
     * The native library path is where the library loads its system-proxy reader from; the
     * stand-in reads the environment instead.
     */
    public static SystemProxySettings createSystemProxySettings(final String nativeLibraryPath) {
        return new SystemProxySettings(System.getenv());
    }

    public static void setUseSystemProxiesEnabled(final boolean enabled) {
        useSystemProxies = enabled;
    }

    public static ProxyConfiguration createDefaultProxyConfiguration(final SystemProxySettings systemProxySettings) {
        return new ProxyConfiguration() {
            @Override
            public boolean accept(final ProxyConfigurationVisitor visitor) {
                final Proxy proxy = getManualProxy("http", null);
                return proxy != null && visitor.visit(proxy);
            }

            @Override
            public Proxy findProxyForURL(final URL url) {
                final String host = url.getHost();
                if (host == null || host.isEmpty()) {
                    return Proxy.NO_PROXY;
                }
                final Proxy manual = getManualProxy(url.getProtocol().toLowerCase(), host);
                if (manual != null) {
                    return manual;
                }
                return useSystemProxies ? systemProxySettings.findProxyForURL(url) : Proxy.NO_PROXY;
            }
        };
    }

    static String getProxyProperty(final String protocol, final String key) {
        final String value = System.getProperty(protocol + "." + key);
        return value != null ? value : System.getProperty("http." + key);
    }

    /**
     * The proxy from the system properties, or null when none is set or the host is excluded.
     */
    private static Proxy getManualProxy(final String protocol, final String host) {
        final String proxyHost = getProxyProperty(protocol, "proxyHost");
        if (proxyHost == null || proxyHost.isEmpty() || (host != null && isNonProxyHost(host))) {
            return null;
        }
        int port;
        try {
            port = Integer.parseInt(getProxyProperty(protocol, "proxyPort"));
        } catch (NumberFormatException e) {
            port = 80;
        }
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxyHost, port));
    }

    private static boolean isNonProxyHost(final String host) {
        final String nonProxyHosts = System.getProperty("http.nonProxyHosts");
        if (nonProxyHosts == null) {
            return false;
        }
        for (String pattern : nonProxyHosts.split("\\|")) {
            final String regex = pattern.trim().replace(".", "\\.").replace("*", ".*");
            if (!regex.isEmpty() && host.matches(regex)) {
                return true;
            }
        }
        return false;
    }
}
