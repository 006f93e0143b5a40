/*
 * Builds the JDOM documentation-set document once, at construction; both the landing page builder
 * and the doc set XML writer read it through getDocument. The root holds a fixed format element,
 * an optional help-dir, and then one list element per DocSetItemType in enum order. Each item
 * becomes an element with its display name, help location and short name, plus optional base and
 * alternative short names and product families.
 */
package com.mathworks.install.command.doc;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

import org.jdom.Document;
import org.jdom.Element;

class DocSetDocumentBuilder {
    /**
     * This is filled eagerly in the constructor, so changes made to the item list afterwards are
     * not reflected.
     */
    private final Document document;

    DocSetDocumentBuilder(DocSetItemList list, DocSetProperties properties) {
        document = buildDocSetXmlDocument(list, properties);
    }
    /*
     * The structure is the documentation set xml. It looks like:
     *
     * <documentation-set>
     *     <format>helpcenter</format>
     *     <help-dir>help</help-dir>
     *     <product-list>
     *         <product>
     *             <display-name>Control System Toolbox</display-name>
     *             <help-location>control</help-location>
     *             <short-name>control</short-name>
     *             <product-family-list>
     *                 <product-family>
     *                     <family>control system toolboxes</family>
     *                 </product-family>
     *             </product-family-list>
     *         </product>
     *     </product-list>
     * </documentation-set>
     */
    private static Document buildDocSetXmlDocument(DocSetItemList list, DocSetProperties docSetProperties) {
        Element rootElement = new Element("documentation-set");

        Element formatElement = new Element("format");
        formatElement.setText("helpcenter");
        rootElement.addContent(formatElement);

        String pathFromDocRoot = docSetProperties.getPathFromDocRoot();
        // DocSetProperties turns a null path into "", so this emptiness check is what leaves
        // help-dir out for the default properties.
        if (pathFromDocRoot != null && !pathFromDocRoot.isEmpty()) {
            Element helpDir = new Element("help-dir");
            helpDir.setText(pathFromDocRoot);
            rootElement.addContent(helpDir);
        }

        // Each type is queried on its own with a one-element set, so every item lands in the list
        // of its own type.
        for (DocSetItemType itemType : DocSetItemType.values()) {
            List<InstalledDocSetItem> items = list.getInstalledDocSetItems(EnumSet.of(itemType));
            // Always add the product list; other item types are omitted unless there are some.
            if (itemType == DocSetItemType.PRODUCT || ((items != null) && !items.isEmpty())) {
                // The element names come from the lower-cased enum name, so PRODUCT gives a
                // "product-list" of "product" elements; Locale.ENGLISH keeps this independent of
                // the default locale.
                final String localName = itemType.name().toLowerCase(Locale.ENGLISH);
                Element tmp = new Element(localName + "-list");

                for (InstalledDocSetItem item : items) {
                    tmp.addContent(buildElement(item, localName));
                }
                rootElement.addContent(tmp);
            }
        }
        return new Document(rootElement);
    }

    private static Element buildElement(InstalledDocSetItem docSet, String name) {
        Element element = new Element(name);

        Element tmp = new Element("display-name");
        tmp.setText(docSet.getDisplayName());
        element.addContent(tmp);

        tmp = new Element("help-location");
        tmp.setText(docSet.getHelpLoc());
        element.addContent(tmp);

        tmp = new Element("short-name");
        tmp.setText(docSet.getShortName());
        element.addContent(tmp);

        // The base-short-name element is written only when the value is neither null nor empty.
        String baseShortName = docSet.getBaseProductShortName();
        if (baseShortName != null && !baseShortName.isEmpty()) {
            tmp = new Element("base-short-name");
            tmp.setText(baseShortName);
            element.addContent(tmp);
        }

        // Each alternative short name gets its own alt-short-name element, added in the
        // collection's iteration order.
        Collection<String> altShortNames = docSet.getAltShortNames();
        if ( altShortNames != null && !altShortNames.isEmpty() ) {
            for (String s : altShortNames) {
                tmp = new Element("alt-short-name");
                tmp.setText(s);
                element.addContent(tmp);
            }
        }
        // Unlike the alternative names, this result is not checked for null; the family list
        // element is added only when at least one family exists.
        Collection<ProductFamily> productFamilies = docSet.getProductFamilies();
        if (!productFamilies.isEmpty()) {
            Element productListFamily = new Element("product-family-list");
            for (ProductFamily productFamily : productFamilies) {
                productListFamily.addContent( getProductFamilyElement(productFamily) );
            }
            element.addContent(productListFamily);
        }

        return element;
    }

    private static Element getProductFamilyElement(ProductFamily productFamily) {
        Element productFamilyElement = new Element("product-family");
        String familyText = productFamily.getFamily();

        Element tmp = new Element("family");
        tmp.setText(familyText);
        productFamilyElement.addContent(tmp);
        String group = productFamily.getGroup();
        // The trim is used only for the emptiness test, so a group of only whitespace is dropped,
        // but any other group is written untrimmed.
        if (!group.trim().isEmpty()) {
            tmp = new Element("group");
            tmp.setText(group);
            productFamilyElement.addContent(tmp);
        }
        return productFamilyElement;
    }


    Document getDocument() {
        return document;
    }
}
