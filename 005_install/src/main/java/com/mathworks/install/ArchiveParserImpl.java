/*
 * Reads mwcontents.xml from an archive to get a list of entry names, then parses each named entry
 * with its own parser. Each parser uses an installer handler tied to the archive file. The entry
 * is then opened a second time and that stream is stored in InstalledProductData. productdata.xml
 * is stored under the product name and version the parser found; any other entry is stored under
 * its name without ".xml". An archive without the requested entry is skipped quietly. A parse
 * error in one entry does not stop the others, and one is rethrown at the end.
 */
package com.mathworks.install;

import com.google.inject.Inject;
import com.mathworks.install.archive.Archive;
import com.mathworks.install.archive.MissingEntryException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

final class ArchiveParserImpl implements ArchiveParser
{
    /**
     * Package-visible; readable from other classes in this package.
     */
    static final String MWCONTENTS_XML = "mwcontents.xml";
    private static final String PRODUCT_DATA_XML = "productdata.xml";

    private final XMLParserFactory parserFactory;
    private final InstalledProductData fileList;
    private final ProductContainer productContainer;
    private final ComponentContainer componentContainer;
    private final String arch;

    @Inject
    ArchiveParserImpl(final XMLParserFactory parserFactory,
                      final InstalledProductData fileList,
                      final ProductContainer productContainer,
                      final ComponentContainer componentContainer,
                      final String arch)
    {
        this.parserFactory = parserFactory;
        this.fileList = fileList;
        this.productContainer = productContainer;
        this.componentContainer = componentContainer;
        this.arch = arch;
    }

    public void parseArchive(final Archive archive) throws IOException, XMLParseException
    {
        InputStream mwContentsIS = null;
        try {
            // Supplies the list of entry names parsed below. If the archive lacks the requested
            // entry, the catch below ends the call with nothing read.
            mwContentsIS = archive.getInputStream(MWCONTENTS_XML);
            final XMLParser parser = createParser(archive);
            final String[] installableComponents =
                    parser.parseDefinitions(mwContentsIS);

            readInDefinitions(installableComponents, archive);
        }
        catch (MissingEntryException e) {
            /* Swallow. The archive has no such entry, so there is nothing to read. */
        }
        finally {
            IOUtils.closeQuietly(mwContentsIS);
        }
    }

    /**
     * A new parser is made for the contents list and for each entry. Each parser shares the
     * product and component containers but carries its own handler bound to this archive's file.
     */
    private XMLParser createParser(final Archive archive)
    {
        return parserFactory.createParser(productContainer,
                                          componentContainer,
                                          new InstallerComponentContainerHandler(componentContainer,
                                                                                 archive.getFile()));
    }

    private void readInDefinitions(final String[] installableComponents,
                                   final Archive archive) throws IOException, XMLParseException
    {
        XMLParseException firstException = null;
        // Only XMLParseException is caught per entry. An IOException from any entry stops the loop
        // at once and propagates.
        for (final String element : installableComponents) {
            try {
                readInDefinition(archive, element);
            }
            catch (XMLParseException e) {
                // Continue to next, but throw the latest one eventually.
                firstException = e;
            }
        }
        if (firstException != null) {
            throw firstException; // At-least one xml file was wrong.
        }
    }

    private void readInDefinition(final Archive archive, final String xmlEntryName)
            throws IOException, XMLParseException
    {
        InputStream currentEntryStream = null;
        InputStream listStream = null;

        try {
            currentEntryStream = archive.getInputStream(xmlEntryName);
            // A null stream skips the entry, and nothing is stored for it.
            if (currentEntryStream != null) {
                final XMLParser parser = createParser(archive);
                // The archive's file name is passed with the architecture, so parsed components
                // can be tied to this archive.
                parser.parse(currentEntryStream, arch, archive.getFile().getName());

                // InputStreams cannot be reset, so this must be opened seperately
                listStream = archive.getInputStream(xmlEntryName);

                // The match ignores case, so "ProductData.xml" is also treated as product data.
                if (xmlEntryName.equalsIgnoreCase(PRODUCT_DATA_XML)) {
                    // Read after parse, because the name and version come from the parsed content.
                    final String nameAndVersion = parser.getProductNameAndVersion();
                    fileList.addProductData(nameAndVersion, listStream);
                } else {
                    // For example, "core.xml" is stored under "core".
                    final String sKey = xmlEntryName.substring(0, xmlEntryName.lastIndexOf(".xml"));
                    fileList.addComponentData(sKey, listStream);
                }
            }
        } finally {
            // Both streams close here, right after the add call, so InstalledProductData must
            // consume listStream within that call.
            IOUtils.closeQuietly(currentEntryStream);
            IOUtils.closeQuietly(listStream);
        }
    }
}
