package com.mathworks.install;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads product and component definitions into the containers it was created with.
 */
interface XMLParser {
    void parse(InputStream inputStream, String arch) throws IOException, XMLParseException;

    void parse(InputStream inputStream, String arch, String sourceKey) throws IOException, XMLParseException;

    /**
     * Names of the definition entries listed in an archive's contents file.
     */
    String[] parseDefinitions(InputStream inputStream) throws IOException, XMLParseException;

    /**
     * Name and version of the product the last parsed definition described.
     */
    String getProductNameAndVersion();
}
