package com.mathworks.instutil.properties;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

/**
 * Values are taken as written, so Windows paths keep their backslashes. A key with an empty value
 * is left unset.
 */
public class ApplicationInputFileReaderImpl implements ApplicationInputFileReader {

    public void loadInputFile(final String path, final Properties properties) throws IOException {
        for (String line : FileUtils.readLines(new File(path), "UTF-8")) {
            final String trimmed = line.trim();
            final int equals = trimmed.indexOf('=');
            if (trimmed.startsWith("#") || equals <= 0) {
                continue;
            }
            final String value = trimmed.substring(equals + 1).trim();
            if (value.length() > 0) {
                properties.setProperty(trimmed.substring(0, equals).trim(), value);
            }
        }
    }
}
