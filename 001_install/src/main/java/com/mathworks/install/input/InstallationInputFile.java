package com.mathworks.install.input;

import com.mathworks.install.XMLParseException;

import java.io.File;
import java.io.IOException;

/**
 * One file of the installation input (a product archive, a product or component file) that is parsed
 * into the product and component data.
 */
public interface InstallationInputFile {
    File getFile();

    void parse() throws IOException, XMLParseException;
}
