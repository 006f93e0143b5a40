/*
 * Binds the login, activation and download service interfaces to singleton proxy classes and binds
 * one shared proxy authenticator. It also sets JVM-wide logging properties that route
 * commons-logging to its simple logger and silence the HTTP transport loggers. Provider methods
 * build the transport client settings and the proxy configuration from the shared Properties
 * object. The proxy configuration needs system proxy settings, which load a native library from
 * the tmpdir property or, failing that, the source path.
 */
package com.mathworks.wizard;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.google.inject.Singleton;
import com.mathworks.instutil.Platform;
import com.mathworks.internal.dws.client.DownloadService;
import com.mathworks.internal.mwaws.client.v5.ActivationService;
import com.mathworks.mlwebservices.loginws.LoginService;
import com.mathworks.net.transport.MWTransportClientProperties;
import com.mathworks.net.transport.MWTransportClientPropertiesFactory;
import com.mathworks.webproxy.ProxyAuthenticator;
import com.mathworks.webproxy.ProxyConfiguration;
import com.mathworks.webproxy.SystemProxySettings;
import com.mathworks.webproxy.WebproxyFactory;

import java.util.Properties;

final class WebServicesModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(LoginService.class).to(LoginServiceProxy.class).in(Scopes.SINGLETON);
        bind(ActivationService.class).to(ActivationServiceProxy.class).in(Scopes.SINGLETON);
        bind(DownloadService.class).to(DownloadServiceProxy.class).in(Scopes.SINGLETON);

        // toInstance creates the authenticator once, while the injector is being built, and every
        // injection point receives that same object rather than a lazily made one.
        bind(ProxyAuthenticator.class).toInstance(WebproxyFactory.createProxyAuthenticator());

        // These run inside configure, so they take effect when the injector is created, before any
        // object is requested from it; they change system properties for the whole JVM.
        System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
        System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.axis2.transport.http", "off");
        System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.commons.httpclient", "off");
    }

    @Provides
    @Singleton
    static MWTransportClientProperties provideTCP(final Properties properties) {

        final MWTransportClientProperties tcp = MWTransportClientPropertiesFactory.create("http");
        // Each lookup passes the factory's current value as the fallback, so a missing key leaves
        // that field as created; for example, with no proxy host property the host stays at the
        // factory default.
        tcp.setProxyHost(properties.getProperty(PropertyKey.PROXY_HOST.get(), tcp.getProxyHost()));
        tcp.setProxyPort(properties.getProperty(PropertyKey.PROXY_PORT.get(), tcp.getProxyPort()));
        tcp.setProxyUser(properties.getProperty(PropertyKey.PROXY_USER.get(), tcp.getProxyUser()));
        tcp.setProxyPassword(properties.getProperty(PropertyKey.PROXY_PASSWORD.get(), tcp.getProxyPassword()));
        return tcp;
    }

    /**
     * Not scoped, so each request runs this again; the singleton ProxyConfiguration below asks for
     * it only once.
     */
    @Provides
    static SystemProxySettings proxySystemProxySettings(final Properties properties, final SourcePathProvider
                                                                provider, final Platform platform) {
        final String tmpDirProperty = properties.getProperty("tmpdir");
        // The tmpdir property wins when present; otherwise the path comes from the source path
        // provider, which reads the ROOTDIR property.
        final String tmpDir = (tmpDirProperty == null) ? provider.getSourcePath() : tmpDirProperty;
        return WebproxyFactory.createSystemProxySettings(platform.getNativeLibraryPath(tmpDir));
    }

    @Provides
    @Singleton
    static ProxyConfiguration provideProxyConfiguration(final SystemProxySettings systemProxySettings,
                                                        final Properties properties) {
        // Sets a static flag on the factory before building the configuration. The fallback "true"
        // means an absent key enables system proxies, but parseBoolean turns any value other than
        // "true" (ignoring case), such as "yes", into false.
        WebproxyFactory.setUseSystemProxiesEnabled(Boolean.parseBoolean(properties.getProperty(PropertyKey
                .USE_SYSTEM_PROXIES.get(), "true")));
        return WebproxyFactory.createDefaultProxyConfiguration(systemProxySettings);
    }
}
