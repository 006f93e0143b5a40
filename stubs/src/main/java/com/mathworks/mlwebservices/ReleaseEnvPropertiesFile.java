/*
 * Stand-in for the web-service library's ReleaseEnvPropertiesFile (com.mathworks.mlwebservices),
 * which no registry serves: the service addresses of the release environment, read from the
 * library's settings bundle com/mathworks/mlwebservices/resources/RES_mlwebservices_notranslation.
 */
package com.mathworks.mlwebservices;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class ReleaseEnvPropertiesFile {
    private static final String FILE = "resources/RES_mlwebservices_notranslation.properties";

    public Properties getProperties() {
        final Properties properties = new Properties();
        try (InputStream in = ReleaseEnvPropertiesFile.class.getResourceAsStream(FILE)) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }
}
