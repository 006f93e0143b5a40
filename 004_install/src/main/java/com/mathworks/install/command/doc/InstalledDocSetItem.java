package com.mathworks.install.command.doc;

import com.mathworks.install.command.doc.io.ContentPath;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Describes one documentation set found in the content tree, built from its path and its
 * properties. Only product families can be added after construction.
 */
public class InstalledDocSetItem
{
    static final String SHORTNAME_PROP = "shortname";

    private static final String DISPLAYNAME_PROP = "displayname";
    private static final String STATUS_PROP = "status";
    private static final String BASEPRODUCT_SHORTNAME_PROP = "baseshortname";
    private static final String TOOLBOX_DIR_PROP = "toolboxdir";

    private final String shortName;
    private final String displayName;
    private final String helpLoc;
    private final String status;
    private final String baseProductShortName;
    private final List<String> altShortNames = new ArrayList<>();
    private final DocSetItemType type;
    private final List<ProductFamily> productFamilies = new ArrayList<>();
    private final boolean hasDocLandingPage;
    private final boolean hasExamplesLandingPage;

    private InstalledDocSetItem(final ContentPath aDocPath, final Properties aDocSetItemProperties,
                                final boolean aHasDocLandingPage, final boolean aHasExamplesLandingPage)
    {
        helpLoc = toHelpLocation(aDocPath);
        // shortName must be set before displayName, because it is displayName's fallback. When the
        // property is absent, the last path element is used.
        shortName = getValue(aDocSetItemProperties, SHORTNAME_PROP, resolveShortName(aDocPath));
        displayName = getValue(aDocSetItemProperties, DISPLAYNAME_PROP, shortName);
        baseProductShortName = getValue(aDocSetItemProperties, BASEPRODUCT_SHORTNAME_PROP, null);
        // A missing or empty base short name makes a product; any other value makes an add-on. A
        // product can therefore report "" rather than null as its base short name.
        type = (baseProductShortName == null || baseProductShortName.isEmpty()) ? DocSetItemType.PRODUCT : DocSetItemType.ADDON;
        altShortNames.addAll(getAlternateShortNames(aDocSetItemProperties));
        status = getValue(aDocSetItemProperties, STATUS_PROP, "");
        hasDocLandingPage = aHasDocLandingPage;
        hasExamplesLandingPage = aHasExamplesLandingPage;
    }

    // Fall back to given default if aProperties does not contain given aKey
    private static String getValue(final Properties aProperties, final String aKey, final String aDefault)
    {
        // containsKey is checked instead of passing a default to getProperty. A key present with
        // an empty value, e.g. "shortname=", yields "" and not the fallback.
        return aProperties.containsKey(aKey) ? aProperties.getProperty(aKey) : aDefault;
    }

    // Returns the last name in the given path
    private static String resolveShortName(final ContentPath aDocPath)
    {
        final List<String> relativePath = aDocPath.getRelativePath();
        // Example: path [toolbox, abc] gives "abc"; an empty path gives "".
        return relativePath.isEmpty() ? "" : relativePath.get(relativePath.size() - 1);
    }

    // Static factory method for DocSetItems
    static InstalledDocSetItem buildDocSetItem(final ContentPath aDocPath, final Properties aDocSetItemProperties,
                                               final boolean aHasDocLandingPage, final boolean aHasExamplesLandingPage)
    {
        return new InstalledDocSetItem(aDocPath, aDocSetItemProperties, aHasDocLandingPage, aHasExamplesLandingPage);
    }

    /**
     * Creates a relative location string from the directories in the given path
     * <p/>
     * The path is formatted as a series of directory names separated by forward slashes,
     * without a leading slash. If the path is empty "." is returned.
     */
    private static String toHelpLocation(final ContentPath aContentPath)
    {
        if (aContentPath.getRelativePath().isEmpty())
        {
            return ".";
        }
        final StringBuilder builder = new StringBuilder();
        // Example: [toolbox, abc] builds "/toolbox/abc", which becomes "toolbox/abc" after the
        // leading slash is dropped.
        for (final String productNamespace : aContentPath.getRelativePath())
        {
            builder.append('/').append(productNamespace);
        }
        // Drop the leading slash
        return builder.toString().substring(1);
    }

    // Return alternate short name mappings for this item's properties
    private static Collection<String> getAlternateShortNames(final Properties aProperties)
    {
        // The toolboxdir property supplies at most one alternate short name.
        if (aProperties.containsKey(TOOLBOX_DIR_PROP))
        {
            return Collections.singletonList(aProperties.getProperty(TOOLBOX_DIR_PROP));
        }
        else
        {
            return Collections.emptyList();
        }
    }

    // Add the given product families
    // to this DocSetItem
    void setProductFamilies(final Collection<ProductFamily> aProductFamilies)
    {
        // Appends rather than replaces, so a second call would add the families again.
        productFamilies.addAll(aProductFamilies);
    }

    // Get the list of pre-defined product families
    // for this DocSetItem
    Collection<ProductFamily> getProductFamilies()
    {
        // This is a read-only view, so families added later show through it.
        return Collections.unmodifiableList(productFamilies);
    }

    // Get the short name of the documentation item
    String getShortName()
    {
        return shortName;
    }

    // Get the display name of the documentation item
    String getDisplayName()
    {
        return displayName;
    }

    // Get the help system relative location of the item
    public String getHelpLoc()
    {
        return helpLoc;
    }

    // Short name of the base product for add-on products
    // null for base products
    String getBaseProductShortName()
    {
        return baseProductShortName;
    }

    // Get the alternate synonyms that map to this doc set
    Collection<String> getAltShortNames()
    {
        return Collections.unmodifiableList(altShortNames);
    }

    // Return whether or not this doc set is a base product or an add-on
    DocSetItemType getType()
    {
        return type;
    }

    // Return the status of this DocSetItem
    String getStatus()
    {
        return status;
    }

    boolean hasDocLandingPage()
    {
        return hasDocLandingPage;
    }

    boolean hasExamplesLandingPage()
    {
        return hasExamplesLandingPage;
    }
}
