/*
 * Stand-in for the proxy library's SystemProxySettings (com.mathworks.webproxy), which no registry
 * serves. The library reads the operating system's proxy settings through a native library; this
 * stand-in reads the Linux ones, the environment variables http_proxy, https_proxy and no_proxy
 * (either case), and loads no native library.
 */
package com.mathworks.webproxy;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.util.Map;

public class SystemProxySettings {
    private final Map<String, String> environment;

    SystemProxySettings(final Map<String, String> environment) {
        this.environment = environment;
    }

    public Proxy findProxyForURL(final URL url) {
        final String host = url.getHost();
        if (host == null || host.isEmpty() || isExcluded(host)) {
            return Proxy.NO_PROXY;
        }
        final String setting = get(url.getProtocol().toLowerCase() + "_proxy");
        if (setting == null || setting.isEmpty()) {
            return Proxy.NO_PROXY;
        }
        final URI proxyUri = URI.create(setting.contains("://") ? setting : "http://" + setting);
        if (proxyUri.getHost() == null) {
            return Proxy.NO_PROXY;
        }
        final int port = proxyUri.getPort() < 0 ? 80 : proxyUri.getPort();
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxyUri.getHost(), port));
    }

    private boolean isExcluded(final String host) {
        final String noProxy = get("no_proxy");
        if (noProxy == null) {
            return false;
        }
        for (String entry : noProxy.split(",")) {
            final String suffix = entry.trim();
            if (suffix.equals("*") || (!suffix.isEmpty() && (host.equals(suffix) || host.endsWith(
                    suffix.startsWith(".") ? suffix : "." + suffix)))) {
                return true;
            }
        }
        return false;
    }

    private String get(final String name) {
        final String value = environment.get(name);
        return value != null ? value : environment.get(name.toUpperCase());
    }
}
