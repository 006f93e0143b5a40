/*
 * Stand-in for the URL-manager library's UrlManagerFactory (com.mathworks.webservices.urlmanager),
 * which no registry serves: a URL manager over the entries of a release environment file.
 */
package com.mathworks.webservices.urlmanager;

import com.mathworks.mlwebservices.ReleaseEnvPropertiesFile;

public final class UrlManagerFactory {

    private UrlManagerFactory() {
    }

    public static UrlManager createUrlManager(final ReleaseEnvPropertiesFile propertiesFile) {
        return new UrlManager() {
            @Override
            public String getUrl(final String key) {
                return propertiesFile.getProperty(key);
            }
        };
    }
}
