package com.mathworks.instutil.properties;

import java.io.IOException;
import java.util.Properties;

/**
 * Reads an installer input file: "key=value" lines, '#' comment lines.
 */
public interface ApplicationInputFileReader {

    void loadInputFile(String path, Properties properties) throws IOException;
}
