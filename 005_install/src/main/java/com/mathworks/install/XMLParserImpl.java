/*
 * Reads installer XML and registers what it describes with the product and component containers,
 * choosing the work by the root element's name. A productData root creates a product, adds it with
 * its dependsOn components, then merges in its license name, platforms, required products, usages
 * and release family. A productAdditionalComps root does only the create-and-add steps, a
 * componentData root turns each child into a component for the handler, and any other root is read
 * and ignored. parseDefinitions separately returns the text of definitions children under a
 * contents root.
 */
package com.mathworks.install;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * The purpose of this class is to parse product and
 * component information contained in the installer's
 * xml files, and to return this product info.
 */

final class XMLParserImpl implements XMLParser {

    /**
     * One builder serves every parse; the constructor sets its entity and DTD features before any
     * parse can run.
     */
    private final SAXBuilder saxBuilder = new SAXBuilder();
    
    /**
     * Receives each component read from a componentData root, together with its base name, file
     * count, release family, type and size.
     */
    private final ComponentContainerHandler componentContainerHandler;
    
    private ProductContainer productContainer;
    private ComponentContainer componentContainer;
    /**
     * Null until a productData or productAdditionalComps root is parsed, after which the latest
     * such parse wins; required products read during a merge do not change it.
     */
    private String productNameAndVersion;
    
    /**
     * Used as the only usage when installerUsage is absent, and as the usage of the product added
     * for READER_PRODUCT_NUMBER.
     */
    private static final String INSTALLER_TYPE_PROFESSIONAL = "professional";

    XMLParserImpl(ProductContainer productContainer,
                  ComponentContainer componentContainer,
                  ComponentContainerHandler componentContainerHandler) {
        this.productContainer = productContainer;
        this.componentContainer = componentContainer;
        this.componentContainerHandler = componentContainerHandler;
        // Definitions come from archives: no external entities or DTDs are read.
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }
    
    private static final String PRODUCT_DATA_ROOT = "productData";
    private static final String PRODUCT_ADDITIONAL_COMPS_ROOT = "productAdditionalComps";
    private static final String COMP_DATA_ROOT = "componentData";

    public void parse(InputStream inputStream, String systemInfoExtension) throws IOException, XMLParseException {
        // The product extension is the system extension with common appended, so abc gives
        // abccommon; a null system extension throws NullPointerException from concat.
        parse(inputStream, systemInfoExtension, systemInfoExtension.concat("common"));
    }

    public void parse(InputStream inputStream, String systemInfoExtension, String productInfoExtension) throws IOException, XMLParseException {
        // The whole stream is built into a document first, so malformed XML fails as
        // XMLParseException before either container is touched.
        Element rootElement = getRootElement(inputStream);
        parseRootElement(rootElement, systemInfoExtension, productInfoExtension);
    }

    public String[] parseDefinitions(InputStream inputStream) throws IOException, XMLParseException {
        Element rootElement = getRootElement(inputStream);
        return getDefinitions(rootElement);
    }

    public String getProductNameAndVersion() {
        // Returns the name and version of the product from the most recent product parse, or null
        // if there has been none.
        return productNameAndVersion;
    }

    private Element getRootElement(InputStream inputStream)
            throws IOException, XMLParseException {
        Document document;

        try {
            // JDOM parse errors are wrapped in XMLParseException, while read failures reach the
            // caller as IOException.
            document = saxBuilder.build(inputStream);
        } catch (JDOMException saxe) {
            throw new XMLParseException(saxe);
        }

        return document.getRootElement();
    }

    private void parseRootElement(Element rootElement,
                                  String systemInfoExtension,
                                  String productInfoExtension) {
        // The product is created and added before the merge, and the merge then receives that same
        // Product.
        if (PRODUCT_DATA_ROOT.equalsIgnoreCase(rootElement.getName())) {
            mergeAdditionalProductData(
                    buildPartialProduct(rootElement, systemInfoExtension, productInfoExtension),
                    rootElement,
                    systemInfoExtension);
        } else if (PRODUCT_ADDITIONAL_COMPS_ROOT.equalsIgnoreCase(rootElement.getName())) {
            buildPartialProduct(rootElement, systemInfoExtension, productInfoExtension);
        } else if (COMP_DATA_ROOT.equalsIgnoreCase(rootElement.getName())) {
            // Every direct child is treated as a component; the cast is unchecked because JDOM's
            // getChildren returns a raw List.
            for (Element currChild : (List<Element>) rootElement.getChildren()) {
                buildComponent(currChild);
            }
        }
    }

    private static String[] getDefinitions(Element rootElement) {
        final Collection definitions = new ArrayList();

        // Any other root name, or a contents root without definitions children, yields an empty
        // array.
        if ("contents".equalsIgnoreCase(rootElement.getName())) {
            for (Element currChild : (List<Element>) rootElement.getChildren("definitions")) {
                definitions.add(currChild.getText());
            }
        }

        return (String[])definitions.toArray(new String[definitions.size()]);
    }

    private void buildComponent(Element component) {
        String baseName = component.getChildText("componentBaseName");
        // The file name, not the base name, names the created ComponentData; the base name only
        // goes to the handler.
        String fileName = component.getChildText("componentFileName");
        String[] platformList = getPlatformListFromElement(component);
        String version = component.getChildText("componentVersion");
        // new Long throws NumberFormatException when numFiles or uncompressedBytes is missing or
        // not a whole number, and a missing platformList throws NullPointerException, so no
        // component is registered for such an entry and later siblings are not read.
        long numFiles = new Long(component.getChildText("numFiles"));
        String releaseFamily = component.getChildText("releaseFamily");
        String type = component.getChildText("type");
        long uncompressedBytes = new Long(component.getChildText("uncompressedBytes"));
              ComponentData componentData =
                      componentContainer.createComponent(fileName,
                                                version,
                                                platformList);
        componentContainerHandler.addComponent(
                componentData,
                baseName,
                numFiles,
                releaseFamily,
                type, uncompressedBytes);
    }

    private Product buildPartialProduct(Element product, String systemInfoExtension, String productInfoExtension) {
        Product productData = getCoreProductDataAndSetProductName(product, systemInfoExtension);
        ComponentData[] dependsOnComponents = getDependsOnComponents(product);
        // Both extensions are stored with the product, and dependsOn entries become ComponentData
        // through the component container.
        productContainer.add(productData, dependsOnComponents,
                systemInfoExtension, productInfoExtension);
        return productData;
    }

    private Product getCoreProductData(Element productLevelData, String systemInfoExtension) {
        final String name = productLevelData.getChildText("productName");
        // Integer.valueOf throws NumberFormatException on a missing or non-numeric productNumber,
        // while Boolean.valueOf gives false for anything but a case-insensitive true, including a
        // missing element.
        final int productNumber = Integer.valueOf(productLevelData.getChildText("productNumber"));
        final String version = productLevelData.getChildText("productVersion");
        final boolean isControlling = Boolean.valueOf(productLevelData.getChildText("isControllingProduct"));

        return productContainer.createProduct(name, productNumber, version, isControlling, systemInfoExtension);
    }

    private Product getCoreProductDataAndSetProductName(Element productData, String systemInfoExtension) {
        Product product = getCoreProductData(productData, systemInfoExtension);

        productNameAndVersion = product.getNameAndVersion();

        return product;
    }

    private ComponentData[] getDependsOnComponents(Element rootElement) {
        Collection dependsOnComponentsList = new ArrayList();

        // dependsOn is required: without it getChildren is called on null and throws
        // NullPointerException, while an empty dependsOn gives an empty array.
        Element dependsOnData = rootElement.getChild("dependsOn");

        for (Element currChild : (List<Element>) dependsOnData.getChildren()) {
            String name = currChild.getChildText("name");
            String version = currChild.getChildText("version");
            String[] platformList = getPlatformListFromElement(currChild);

            ComponentData currComponent =
                    componentContainer.createComponent(name, version, platformList);
            dependsOnComponentsList.add(currComponent);
        }

        return (ComponentData[])dependsOnComponentsList.toArray(new ComponentData[dependsOnComponentsList.size()]);
    }

    private void mergeAdditionalProductData(final Product product,
                                            Element productData,
                                            final String systemInfoExtension) {
                                
        String productLicenseName = productData.getChildText("licenseName");
        String[] productPlatformList = getPlatformListFromElement(productData);
        // dependsOn is read a second time here, so createComponent runs again for each entry and
        // merge gets this second array.
        ComponentData[] productDependsOnComps = getDependsOnComponents(productData);
        
                                
        Collection reqProductList = new ArrayList();
        // requiredProducts must be present, otherwise NullPointerException. Each child is built
        // with getCoreProductData, so it needs its own name, number, version and controlling flag
        // but leaves productNameAndVersion unchanged.
        Element reqProductListData = productData.getChild("requiredProducts");
        for (Element currReqProduct : (List<Element>) reqProductListData.getChildren()) {
            reqProductList.add(getCoreProductData(currReqProduct, systemInfoExtension));
        }

        String[] installerUsageStrings = getUsageListFromElement(productData);
            
        // The reader product additionally requires MATLAB
        if (product.getProductNumber() == READER_PRODUCT_NUMBER) {
            // The added product is controlling, has product number 1, fixed name and version
            // strings joined by a space, professional usage, and the architecture passed to this
            // parse.
            reqProductList.add(new Product() {
                public String getName() { 
                    return "MATLAB"; 
                }

                public String getVersion() { 
                    return "7.11"; 
                }

                public String getNameAndVersion() { 
                    return getName() + " " + getVersion(); 
                }

                public boolean isControlling() { 
                    return true; 
                }

                public int getProductNumber() { 
                    return 1; 
                }

                public String getArchitecture() { 
                    return systemInfoExtension; 
                }

                public String getUsage() {
                    return INSTALLER_TYPE_PROFESSIONAL;
                }
                
            });
        }

        // getChildText gives null when releaseFamily is absent, and that null is passed on to
        // merge.
        final String releaseFamily = productData.getChildText("releaseFamily");
        
        productContainer.merge(product, 
                productLicenseName, productDependsOnComps, 
                (Product[])reqProductList.toArray(new Product[reqProductList.size()]),
                productPlatformList,
                installerUsageStrings,
                releaseFamily
                );
    }

    private static String[] getUsageListFromElement(Element data) {
        Collection usages = new ArrayList(); 
            
        // An installerUsage element with no children gives an empty array; the professional
        // default applies only when the element is missing.
        Element usageData = data.getChild("installerUsage");
        if (usageData == null) {  // installerUsage was not found, return the professional usage by default.
            usages.add(INSTALLER_TYPE_PROFESSIONAL);
        } else {
            for (Element usage : (List<Element>) usageData.getChildren()) {
                usages.add(usage.getText());
            }
        }
        
        return (String[]) usages.toArray(new String[usages.size()]);
    }
    
    private static String[] getPlatformListFromElement(Element data) {
        Collection platformList = new ArrayList();

        Element platformListData = data.getChild("platformList");
        // platformList is required, since a missing one throws NullPointerException; child texts
        // keep their document order.
        for (Element currChild : (List<Element>) platformListData.getChildren()) {
            platformList.add(currChild.getText());
        }

        return (String[])platformList.toArray(new String[platformList.size()]);
    }
    
    /**
     * Compared with the productNumber of a productData root in mergeAdditionalProductData.
     */
    private static final int READER_PRODUCT_NUMBER = 94;
}
