/*
 * Builds one merged Lucene search index for each locale suffix from the per-item search indexes,
 * and writes it to the shared search index path for that suffix. For each suffix, the old merged
 * index is deleted first, and each item's index directory is then chosen, localized one first,
 * unlocalized one as fallback. If any of them holds an index, they are copied into a freshly
 * created index and merged into one segment. With no products, only the unlocalized shared index
 * is deleted. Every item index directory kept for merging is closed once the merge ends.
 */
package com.mathworks.install.command.doc;

import com.mathworks.install.command.doc.io.DestinationPath;
import com.mathworks.install.command.doc.io.DocFileSystem;
import com.mathworks.install.command.doc.io.DocSetItemSearchIndexPath;

import java.io.IOException;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.lucene.analysis.core.SimpleAnalyzer;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.Directory;
import org.apache.lucene.util.IOUtils;
import org.apache.lucene.util.Version;

class SearchIndexCommand implements SharedDocSubCommand
{
    @Override
    public void handleProductsFound(final DocFileSystem aDocFileSystem, final DocSetItemList aDocSetItems)
        throws IOException, InterruptedException
    {
        // Suffixes come from every item kept while the list was populated, plus the default one.
        for (final LocaleSuffix localeSuffix : aDocSetItems.getLocaleSuffixes())
        {
            buildSearchIndex(aDocFileSystem, aDocSetItems, localeSuffix);
        }
    }

    private void buildSearchIndex(final DocFileSystem aDocFileSystem,
                                  final DocSetItemList aDocSetItems,
                                  final LocaleSuffix aLocaleSuffix) throws IOException
    {
        final DestinationPath locale = DestinationPath.SHARED_SEARCH_INDEX.localize(aLocaleSuffix);
        // Deleted before the check below, so a locale with no item indexes ends with no merged
        // index rather than a stale one.
        aDocFileSystem.delete(locale, false);

        // Both products and add-ons contribute to the merged index.
        final Set<DocSetItemType> allTypes = EnumSet.allOf(DocSetItemType.class);
        final Directory[] indexesToMerge = getSearchIndexesToMerge(aDocFileSystem, aDocSetItems.getInstalledDocSetItems(allTypes), aLocaleSuffix);
        // No item has an index for this locale, so nothing is written.
        if (indexesToMerge == null || indexesToMerge.length == 0)
        {
            // Nothing to merge, so no index required
            return;
        }

        // addIndexes copies segments without analysing them again, so the analyzer is only there
        // to satisfy the config.
        final IndexWriterConfig config = new IndexWriterConfig(Version.LUCENE_46, new SimpleAnalyzer(Version.LUCENE_46));
        //Create a new search index or overwrite the existing index:
        config.setOpenMode(IndexWriterConfig.OpenMode.CREATE);
        // Resources close in reverse order: the writer closes, and in Lucene 4.6 commits, before
        // its directory does.
        try (final Directory directory = aDocFileSystem.openSearchIndex(locale);
             final IndexWriter indexWriter = new IndexWriter(directory, config))
        {
            indexWriter.addIndexes(indexesToMerge);
            // Force the index to have only one segment
            indexWriter.forceMerge(1);
        }
        finally
        {
            // Runs on success and on failure. IOUtils.close tries every directory and then
            // rethrows the first exception it met.
            IOUtils.close(indexesToMerge);
        }
    }

    @Override
    public void handleNoProducts(final DocFileSystem aDocFileSystem)
        throws IOException, InterruptedException
    {
        aDocFileSystem.delete(DestinationPath.SHARED_SEARCH_INDEX, true);
    }

    private Directory[] getSearchIndexesToMerge(final DocFileSystem aDocFileSystem,
                                                final Iterable<InstalledDocSetItem> aItems,
                                                final LocaleSuffix aSuffix)
        throws IOException
    {
        final List<Directory> result = new LinkedList<>();
        for (final InstalledDocSetItem item : aItems)
        {
            final DocSetItemSearchIndexPath searchIndexPath = findProductIndex(aDocFileSystem,
                item,
                aSuffix);
            if (searchIndexPath != null)
            {
                final Directory searchIndex = aDocFileSystem.openSearchIndex(searchIndexPath);
                // A directory that exists but holds no index is closed at once. The only
                // directories left open are those returned, and buildSearchIndex's finally closes
                // them.
                if (DirectoryReader.indexExists(searchIndex))
                {
                    result.add(searchIndex);
                }
                else
                {
                    searchIndex.close();
                }
            }
        }
        // Never returns null; it returns an empty array when nothing qualified.
        return result.toArray(new Directory[result.size()]);
    }

    private DocSetItemSearchIndexPath findProductIndex(final DocFileSystem aDocFileSystem,
                                                       final InstalledDocSetItem aDocSetItem,
                                                       final LocaleSuffix aTestLocaleSuffix)
    {
        final DocSetItemSearchIndexPath index = new DocSetItemSearchIndexPath(aDocSetItem);
        final DocSetItemSearchIndexPath localizedIndex = index.localize(aTestLocaleSuffix);
        // The localized directory wins whenever it exists.
        if (aDocFileSystem.isDirectory(localizedIndex))
        {
            return localizedIndex;
        }
        else if (!localizedIndex.equals(index) && aDocFileSystem.isDirectory(index))
        {
            return index;
        }
        else
        {
            // A null result makes the caller skip this item for this locale.
            return null;
        }
    }
}
