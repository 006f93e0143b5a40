package com.mathworks.install.command.doc;

import com.mathworks.instutil.IO;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.List;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;

class SharedDocUtils {

    private SharedDocUtils() {}

    /**
     * Builds a JDOM-derived DocSetXML document for the supplied list
     * of InstalledDocProducts
     *
     * @param products a list of <code>InstalledDocProduct</code>s
     *                 that should be used to drive the XML generation
     * @return a JDOMDocument containing a documentation set descriptor
     */
    static Document buildDocSetXmlDocument(final List<InstalledDocProduct> products) {
        // The result holds a format element with the text "doccenter", then a product-list with
        // one product element per entry, in list order.
        final Element rootElement = new Element("documentation-set");
        final Element formatElement = new Element("format");
        formatElement.setText("doccenter");
        rootElement.addContent(formatElement);

        final Element plElement = new Element("product-list");
        for (final InstalledDocProduct product : products) {
            plElement.addContent(buildProductElement(product));
        }
        rootElement.addContent(plElement);
        return new Document(rootElement);
    }

    /**
     * Reads the product properties from a doccenter.properties file
     * and builds the corresponding product.
     *
     * @param io           the IO to use
     * @param docSetDescriptorFile the properties file to read
     * @param helpLoc      the root folder of the documentation set
     * @return the product described by the properties file
     * @throws IOException if there is a problem reading the supplied file
     */
    static InstalledDocProduct getProductPropertiesFromFile(final IO io, final File docSetDescriptorFile, final String helpLoc) throws IOException {
        // The whole file is read as text first. Properties.load(Reader) then parses those
        // characters as they are, without the ISO 8859-1 decoding that load(InputStream) applies.
        final String docSetXMLText = io.readFileToString(docSetDescriptorFile);
        final Properties props = new Properties();
        final Reader reader = new StringReader(docSetXMLText);
        try {
            props.load(reader);
        } finally {
            reader.close();
        }
        return (InstalledDocProduct.buildProduct(helpLoc, props));
    }
    
    /**
     * Builds an element representing the supplied product
     *
     * @param product a documentation set applicable to a product
     * @return an Element that represents the product
     */
    private static Element buildProductElement(final InstalledDocProduct product) {
        // Children are always written in this order: display-name, help-location, short-name.
        final Element element = new Element("product");
        
        final Element display = new Element("display-name");
        display.setText(product.getDisplayName());
        element.addContent(display);
        
        final Element loc = new Element("help-location");
        loc.setText(product.getHelpLoc());
        element.addContent(loc);
        
        final Element shortName = new Element("short-name");
        shortName.setText(product.getShortName());
        element.addContent(shortName);
        
        return element;
    }

}
