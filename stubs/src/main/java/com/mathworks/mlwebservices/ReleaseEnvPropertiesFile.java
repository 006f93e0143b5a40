/*
 * Stand-in for the web-service library's ReleaseEnvPropertiesFile (com.mathworks.mlwebservices),
 * which no registry serves: the web-service addresses of this run, read from the properties file
 * that the system property mw.release.env names (KEY=url, keys as in UrlManager). Without that
 * setting no address is set.
 */
package com.mathworks.mlwebservices;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class ReleaseEnvPropertiesFile extends Properties {

    public static final String FILE_PROPERTY = "mw.release.env";

    public ReleaseEnvPropertiesFile() {
        final String path = System.getProperty(FILE_PROPERTY);
        if (path == null || path.isEmpty()) {
            return;
        }
        try (InputStream in = new FileInputStream(path)) {
            load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
