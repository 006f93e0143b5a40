/*
 * Stand-in for the transport library's MWTransportClientPropertiesFactory
 * (com.mathworks.net.transport), which no registry serves. "http" gives the HTTP properties (on
 * 011's AbstractTransportClientProperties), kept in the JVM's http.* and https.* proxy system
 * properties; any other protocol gives 011's TransportClientPropertiesError.
 */
package com.mathworks.net.transport;

import java.util.Properties;
import java.util.logging.Logger;

public final class MWTransportClientPropertiesFactory {

    private MWTransportClientPropertiesFactory() {
    }

    public static MWTransportClientProperties create(final String protocol) {
        if ("http".equalsIgnoreCase(protocol)) {
            return new HttpTransportClientProperties();
        }
        return new TransportClientPropertiesError(protocol);
    }

    public static MWTransportClientProperties create(final String protocol, final Logger logger) {
        final MWTransportClientProperties properties = create(protocol);
        if (properties instanceof TransportClientPropertiesError) {
            ((TransportClientPropertiesError) properties).setLogger(logger);
        }
        return properties;
    }

    private static final class HttpTransportClientProperties extends AbstractTransportClientProperties {
        private static final Properties PROTOCOL_PROPERTIES = new Properties();

        static {
            PROTOCOL_PROPERTIES.setProperty(proxyHostKey, "http.proxyHost,https.proxyHost");
            PROTOCOL_PROPERTIES.setProperty(proxyPortKey, "http.proxyPort,https.proxyPort");
            PROTOCOL_PROPERTIES.setProperty(proxyUserKey, "http.proxyUser,https.proxyUser");
            PROTOCOL_PROPERTIES.setProperty(proxyPasswordKey, "http.proxyPassword,https.proxyPassword");
            PROTOCOL_PROPERTIES.setProperty(nonProxyHostsKey, "http.nonProxyHosts");
        }

        @Override
        public Properties getProtocolProperties() {
            return PROTOCOL_PROPERTIES;
        }
    }
}
