/*
 * Parses installer metadata XML from a byte array into a JDOM document and records it in the
 * product and component containers passed to the constructor; which records it makes depends on
 * the root element's name. The productData, productAdditionalComps and productOptionalComps roots
 * each become a partial product plus its dependsOn components. A productData root is then merged
 * with license, platform, required-product, usage and release-family data. A componentData root
 * turns each child element into one component handed to the handler. Each record also carries the
 * whole document re-serialized as pretty-printed XML, so parse returns nothing and works only
 * through these container calls.
 */
package com.mathworks.install;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

final class XMLParserImpl implements XMLParser {

    private static final String INSTALLER_TYPE_PROFESSIONAL = "professional";

    /**
     * One builder serves every parse call, so the settings made in the constructor apply to each
     * document it reads.
     */
    private final SAXBuilder saxBuilder = new SAXBuilder();
    private final ComponentContainerHandler componentContainerHandler;
    private ProductContainer productContainer;
    private ComponentContainer componentContainer;

    XMLParserImpl(final ProductContainer productContainer, final ComponentContainer componentContainer,
                  final ComponentContainerHandler componentContainerHandler) {
        this.productContainer = productContainer;
        this.componentContainer = componentContainer;
        this.componentContainerHandler = componentContainerHandler;
        // Do not resolve external entities or load external DTDs
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }

    @Override
    public void parse(final byte[] data, final String sourceName) throws IOException, XMLParseException {
        // JDOM parse failures arrive as XMLParseException and read failures stay IOException.
        // sourceName is passed on unchecked; for some roots it is also used as the data-set label.
        parseRootElement(getDocument(new ByteArrayInputStream(data)), sourceName);
    }

    private Document getDocument(final InputStream inputStream) throws IOException, XMLParseException {
        try {
            return saxBuilder.build(inputStream);
        } catch (final JDOMException e) {
            throw new XMLParseException(e);
        }
    }

    private void parseRootElement(final Document doc, final String sourceName) throws IOException {
        final Element rootElement = doc.getRootElement();
        // Root names are compared without case, so ProductData also matches. A root with any other
        // name is skipped without error and nothing is recorded.
        if ("productData".equalsIgnoreCase(rootElement.getName())) {
            // The core product is filed under the data set "common". The Product the container
            // returns is the one the merge step then extends.
            final Product coreProduct = buildPartialProduct(doc, sourceName, "common", getPlatformListFromElement(rootElement), false);
            mergeAdditionalProductData(coreProduct, rootElement, sourceName);
        } else if ("productAdditionalComps".equalsIgnoreCase(rootElement.getName())) {
            // For additional and optional component roots the source name doubles as the data-set
            // name; the two branches differ only in the isOptional flag.
            buildPartialProduct(doc, sourceName, sourceName, getPlatformListFromElement(rootElement), false);
        } else if ("productOptionalComps".equalsIgnoreCase(rootElement.getName())) {
            buildPartialProduct(doc, sourceName, sourceName, getPlatformListFromElement(rootElement), true);
        } else if ("componentData".equalsIgnoreCase(rootElement.getName())) {
            // getChildren returns every child element whatever its name, so each one is read as a
            // component description.
            for (final Iterator<?> it = rootElement.getChildren().iterator(); it.hasNext();) {
                final Element componentElement = (Element)it.next();
                buildComponent(componentElement, doc);
            }
        }
    }

    private void buildComponent(final Element componentData, final Document doc) throws IOException {
        final String componentBaseName = componentData.getChildText("componentBaseName");
        final String componentFileName = componentData.getChildText("componentFileName");
        final String[] platformList = getPlatformListFromElement(componentData);
        final String componentVersion = componentData.getChildText("componentVersion");
        // numFiles and uncompressedBytes must be present and numeric, because new Long on null or
        // non-numeric text throws NumberFormatException. size is optional and defaults to 0.
        final long numFiles = new Long(componentData.getChildText("numFiles")).longValue();
        final String releaseFamily = componentData.getChildText("releaseFamily");
        final String type = componentData.getChildText("type");
        final long size = getSize(componentData);
        final long uncompressedBytes = new Long(componentData.getChildText("uncompressedBytes")).longValue();
        // The archive file name comes first, followed by the manifest attribute value when
        // present, giving either [fileName] or [fileName, manifest].
        final Collection files = new ArrayList();
        files.add(componentFileName);
        // A componentFileName element must exist, since getChild returns null otherwise and the
        // attribute lookup cannot proceed.
        final Attribute attrManifest = componentData.getChild("componentFileName").getAttribute("manifest");
        if (attrManifest != null) {
            files.add(attrManifest.getValue());
        }
        final String locale = getLocale(componentData);
        final String componentName = componentData.getChildText("componentName");
        final ComponentData component =
            componentContainer.createComponent(getBackwardCompatibleComponentName(componentFileName, componentName),
                                               componentVersion, locale, platformList);

        // getXML re-serializes the full document on each call, so every component from one
        // componentData file carries the same XML text, not just its own element.
        componentContainerHandler.addComponent(component, getXML(doc), componentFileName, componentBaseName, numFiles,
                                               releaseFamily, type, uncompressedBytes, size,
                                               (String[])files.toArray(new String[files.size()]));
    }

    private static String getBackwardCompatibleComponentName(final String componentFileName, final String componentName) {
        // When componentName is absent, the file name minus its last extension is used, so
        // "core.zip" gives "core".
        return componentName == null ? FilenameUtils.removeExtension(componentFileName) : componentName;
    }

    private static String getLocale(final Element componentData) {
        final String localeFromData = componentData.getChildText("locale");
        // A missing locale becomes the empty string, so downstream code always receives a non-null
        // locale.
        return localeFromData == null ? "" : localeFromData;
    }

    private static String getXML(final Document doc) throws IOException {
        final StringWriter sw = new StringWriter();
        final XMLOutputter serializer = new XMLOutputter();
        // Pretty format reindents the output, so the stored text can differ in whitespace from the
        // bytes that were parsed.
        serializer.setFormat(Format.getPrettyFormat());
        serializer.output(doc, sw);

        return sw.toString();
    }

    private static long getSize(final Element componentData) {
        final String sizeString = componentData.getChildText("size");
        return sizeString == null ? 0 : new Long(sizeString).longValue();
    }

    private Product buildPartialProduct(final Document doc, final String sourceName, final String dataSet,
                                        final String[] platformList, final boolean isOptional) throws IOException {
        // The root is fetched again from the document rather than passed in; the caller's platform
        // list was read from this same root.
        final Element productData = doc.getRootElement();

        final Product core = getCoreProductData(productData, sourceName);
        final ComponentData[] requiredComponents = getDependsOnComponents(productData);
        // The root's dependsOn components go in with the product. For productData roots they are
        // parsed a second time during the merge.
        productContainer.add(core, requiredComponents, sourceName, dataSet, platformList, isOptional, getXML(doc));

        return core;
    }

    private Product getCoreProductData(final Element productData, final String sourceName) throws IOException {
        final String name = productData.getChildText("productName");
        // productNumber must parse as an int. isControllingProduct is true only for text equal to
        // "true" ignoring case; a missing element gives false.
        final int num = new Integer(productData.getChildText("productNumber")).intValue();
        final String version = productData.getChildText("productVersion");
        final boolean isControllingProduct = Boolean.valueOf(productData.getChildText("isControllingProduct")).booleanValue();

        return productContainer.createProduct(name, num, version, isControllingProduct, sourceName);
    }

    private ComponentData[] getDependsOnComponents(final Element productData) {
        final Collection dependsOnComponents = new ArrayList();
        // A dependsOn element must exist. Each of its children gives one component, with the last
        // extension stripped from its name text, so "lib.zip" becomes "lib".
        for (final Iterator<?> it = ((List<?>)((Element)productData.getChild("dependsOn")).getChildren()).iterator(); it.hasNext();) {
            final Element nextComponent = (Element)it.next();
            final String[] platformList = getPlatformListFromElement(nextComponent);
            dependsOnComponents.add(componentContainer.createComponent(FilenameUtils.removeExtension(nextComponent.getChildText("name")),
                                                                       nextComponent.getChildText("version"), getLocale(nextComponent),
                                                                       platformList));
        }

        return (ComponentData[])dependsOnComponents.toArray(new ComponentData[dependsOnComponents.size()]);
    }

    private void mergeAdditionalProductData(final Product coreProduct, final Element productData, final String sourceName) throws IOException {

        final String licenseName = productData.getChildText("licenseName");
        final String[] platformList = getPlatformListFromElement(productData);
        final ComponentData[] requiredComponents = getDependsOnComponents(productData);
        final Collection otherProducts = new ArrayList();
        // A requiredProducts element must exist. Each child is read as a product record with the
        // same fields as the root and is created under the parent's sourceName.
        for (final Iterator<?> it = ((List<?>)((Element)productData.getChild("requiredProducts")).getChildren()).iterator(); it.hasNext();) {
            otherProducts.add(getCoreProductData((Element)it.next(), sourceName));
        }
        final String[] installerUsageList = getUsageListFromElement(productData);
        final String releaseFamily = productData.getChildText("releaseFamily");

        productContainer.merge(coreProduct, licenseName, requiredComponents,
                               (Product[])otherProducts.toArray(new Product[otherProducts.size()]),
                               platformList, installerUsageList, releaseFamily);
    }

    /**
     * With no installerUsage element the result is the single default "professional". An empty
     * element gives an empty array; otherwise each child's text is taken in document order.
     */
    private static String[] getUsageListFromElement(final Element element) {
        final Collection usageList = new ArrayList();
        final Element installerUsageList = element.getChild("installerUsage");
        if (installerUsageList == null) {
            usageList.add(INSTALLER_TYPE_PROFESSIONAL);
        } else {
            final Iterator<?> it = installerUsageList.getChildren().iterator();
            while (it.hasNext()) {
                final Element installerUsageElement = (Element)it.next();
                usageList.add(installerUsageElement.getText());
            }
        }

        return (String[]) usageList.toArray(new String[usageList.size()]);
    }

    /**
     * platformList takes precedence over a single platform child, and only its children named
     * platform are read; with neither element the result is empty. For example, a platformList
     * holding platforms a and b gives [a, b] even if a lone platform c also exists.
     */
    private static String[] getPlatformListFromElement(final Element element) {
        final Collection platformList = new ArrayList();
        final Element platformListElement = element.getChild("platformList");
        final String platform = element.getChildText("platform");
        if (platformListElement != null) {
            final Iterator<?> iter = platformListElement.getChildren("platform").iterator();
            while (iter.hasNext()) {
                final Element curPlatform = (Element)iter.next();
                platformList.add(curPlatform.getText());
            }
        } else if (platform != null) {
                platformList.add(platform);
        }
        return (String[]) platformList.toArray(new String[platformList.size()]);
    }


}
