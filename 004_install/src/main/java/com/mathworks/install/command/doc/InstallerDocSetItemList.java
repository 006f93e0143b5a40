/*
 * Gathers the doc set items found while walking the content tree, grouped by DocSetItemType, along
 * with every locale suffix their search indexes exist in. populate resets the groups, has the
 * DocFileSystem walk the tree with this list as observer, whose foundDocSetPath receives each doc
 * set path, and then sorts every group. foundDocSetPath builds an item from its properties and
 * landing-page checks, drops it if the filter refuses it, and otherwise records its locale
 * suffixes and product families before filing it. The public readers are synchronized with
 * populate.
 */
package com.mathworks.install.command.doc;

import com.mathworks.install.command.doc.io.ContentPath;
import com.mathworks.install.command.doc.io.DocFileSystem;
import com.mathworks.install.command.doc.io.DocSetItemDirectoryObserver;
import com.mathworks.install.command.doc.io.DocSetItemSearchIndexPath;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

class InstallerDocSetItemList implements DocSetItemList, DocSetItemDirectoryObserver
{
    private final DocFileSystem docFileSystem;
    private final Map<DocSetItemType, List<InstalledDocSetItem>> docSetItemMap =
        new EnumMap<>(DocSetItemType.class);
    private final ProductFamilyProperties productFamilyProperties;
    private final DocSetItemFilter filter;
    /**
     * Insertion-ordered set, so a suffix found for many items is kept once, in the order it was
     * first seen.
     */
    private final Collection<LocaleSuffix> localeSuffixes = new LinkedHashSet<>();

    InstallerDocSetItemList(final DocFileSystem aDocFileSystem,
                            final ProductFamilyProperties aProductFamilyProperties,
                            final DocSetItemFilter aDocSetItemFilter)
    {
        docFileSystem = aDocFileSystem;
        productFamilyProperties = aProductFamilyProperties;
        filter = aDocSetItemFilter;
        // The default suffix is always present, so the untranslated search index is always
        // considered.
        localeSuffixes.add(LocaleSuffix.getDefault());

    }

    @Override
    public final synchronized void populate(final DocDestination aDocDestination) throws IOException
    {
        // Fills every type with an empty list. The read methods call get without a null check, so
        // populate must run before them.
        prepareItemMap();
        docFileSystem.walkContentTree(this, aDocDestination);
        sortDocSetItems();
    }

    void prepareItemMap()
    {
        docSetItemMap.clear();
        for (final DocSetItemType type : DocSetItemType.values())
        {
            docSetItemMap.put(type, new LinkedList<InstalledDocSetItem>());
        }
    }

    void sortDocSetItems()
    {
        for (final List<InstalledDocSetItem> list : docSetItemMap.values())
        {
            // Sorting happens once, after the whole walk, so foundDocSetPath only appends.
            Collections.sort(list, new DocSetItemComparator());
        }
    }

    @Override
    public synchronized Collection<LocaleSuffix> getLocaleSuffixes()
    {
        return Collections.unmodifiableCollection(localeSuffixes);
    }

    @Override
    public synchronized boolean isEmpty()
    {
        // True only when both the product and the add-on groups are empty.
        return docSetItemMap.get(DocSetItemType.PRODUCT).isEmpty() && docSetItemMap.get(DocSetItemType.ADDON).isEmpty();
    }

    @Override
    public synchronized List<InstalledDocSetItem> getInstalledDocSetItems(final Set<DocSetItemType> aTestTypes)
    {
        // Copies the groups into a new list in the set's iteration order. For an EnumSet that is
        // declaration order, for example all products before all add-ons.
        final List<InstalledDocSetItem> result = new LinkedList<>();
        for (final DocSetItemType type : aTestTypes)
        {
            result.addAll(docSetItemMap.get(type));
        }
        return Collections.unmodifiableList(result);
    }

    @Override
    public void foundDocSetPath(final ContentPath aItemPath) throws IOException
    {
        final Properties props = docFileSystem.readProperties(aItemPath.getDocCenterPropertiesPath());
        // The two landing-page flags come from whether the doc and examples landing-page files
        // exist as regular files under the item path.
        final InstalledDocSetItem item = InstalledDocSetItem.buildDocSetItem(aItemPath, props, docFileSystem.isFile(aItemPath.getDocLandingPagePath()), docFileSystem.isFile(aItemPath.getExamplesLandingPagePath()));
        // Items the filter rejects contribute no locale suffixes and no entry.
        if (filter.includeDocSetItem(item.getType(), props))
        {
            final DocSetItemSearchIndexPath searchIndexPath = new DocSetItemSearchIndexPath(item);
            final Collection<LocaleSuffix> suffixes = docFileSystem.findDirectoryLocaleSuffixes(searchIndexPath);

            // A freshly built item starts with no families, so this is always true here. Short
            // names missing from the family properties get an empty list.
            if (item.getProductFamilies().isEmpty())
            {
                item.setProductFamilies(productFamilyProperties.getProductFamilies(item.getShortName()));
            }

            addDocSetItem(item, suffixes);
        }
    }

    void addDocSetItem(final InstalledDocSetItem aItem, final Collection<LocaleSuffix> aSuffixes)
    {
        localeSuffixes.addAll(aSuffixes);
        docSetItemMap.get(aItem.getType()).add(aItem);
    }
}
