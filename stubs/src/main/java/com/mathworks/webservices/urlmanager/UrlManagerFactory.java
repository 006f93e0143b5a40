/*
 * Stand-in for the web-service URL manager's factory (com.mathworks.webservices.urlmanager), which
 * no registry serves: a URL manager over the addresses of the given release environment.
 */
package com.mathworks.webservices.urlmanager;

import com.mathworks.mlwebservices.ReleaseEnvPropertiesFile;

import java.util.Properties;

public final class UrlManagerFactory {

    private UrlManagerFactory() {
    }

    public static UrlManager createUrlManager(final ReleaseEnvPropertiesFile releaseEnvironment) {
        final Properties urls = releaseEnvironment.getProperties();
        return new UrlManager() {
            @Override
            public String getUrl(final String key) {
                return urls.getProperty(key);
            }
        };
    }
}
