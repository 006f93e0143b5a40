/*
 * Products seen by the shared doc commands: BuildSharedDocCommand calls populate for a doc root
 * and destination and checks isEmpty, and the sub-commands then read the products and locale
 * suffixes.
 */
package com.mathworks.install.command.doc;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

interface DocProductList
{
    public static final String PRODUCT_PROPERTIES_FILE_NAME = "doccenter.properties";

    public abstract void populate(File docRoot, DocDestination destination) throws IOException;

    public abstract List<InstalledDocProduct> getInstalledProducts() throws IOException;

    public abstract Collection<String> getLocaleSuffixes();

    public abstract boolean isEmpty();

}
