package com.mathworks.install.command.doc;

import com.mathworks.instutil.IO;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.lucene.analysis.SimpleAnalyzer;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * Builds a search index across products.
 * <p/>
 * By default an empty locale is passed to the build index method, and the default search
 * index, and the locale specific indexes are built. Overriding the buildSearchIndex method in a sub class
 * allows alternative locales to be specified.
 */
class SearchIndexCommand implements SharedDocSubCommand {
    /**
     * Matches both the default "helpsearch" folder and every "helpsearch_<suffix>" folder.
     */
    static final FilenameFilter SEARCH_INDEX_FILTER = new SearchIndexFilter();

    private final IO io;
    private final DirectoryBuilder dirBuilder;

    /**
     * Creates a SearchIndexCommand that uses file system directories.
     *
     * @param io  the io interface being used.
     */
    SearchIndexCommand(final IO io) {
        this(io, new FileSystemDirectoryBuilder());
    }

    SearchIndexCommand(final IO io, final DirectoryBuilder dirBuilder) {
        this.io = io;
        this.dirBuilder = dirBuilder;
    }

    /**
     * Builds a full Search Index created from each of the search indexes of the installed products
     *
     * @param docCenterRoot is the root folder of the doccenter set
     * @param products   a list of installed doc products
     * @throws IOException          if there are problems deleting the old index (if it exists)
     *                              or creating the Directory (filesystem/memory) to write the
     *                              index to.
     */
    @Override
    public void handleProductsFound(final File docCenterRoot, final DocProductList products) throws IOException, InterruptedException {
        // The default index is built first with an empty locale, then one index for each suffix
        // collected while populating.
        buildSearchIndex(docCenterRoot, products, "");
        for (final String suffix : products.getLocaleSuffixes()) {
            buildSearchIndex(docCenterRoot, products, suffix);
        }
    }

    protected void buildSearchIndex(final File docCenterRoot, final DocProductList products, final String locale) throws IOException {
        final File targetIndex = new File(docCenterRoot, getIndexDirName(locale));
        // Deleted before the sources are gathered, so a stale merged index does not survive when
        // no product index is found below.
        io.deleteDirectory(targetIndex);

        final Directory[] indexDirs = getSearchIndexesToMerge(docCenterRoot, products.getInstalledProducts(), locale);

        // With nothing to merge, the target stays deleted and no empty index is created.
        if (indexDirs == null || indexDirs.length == 0) {
            return;
        }

        // true is passed through to FSDirectory.getDirectory, and the writer is also created with
        // create set to true, so the target starts out empty.
        final Directory indexDir = dirBuilder.getDirectory(targetIndex, true);
        final IndexWriter writer = new IndexWriter(indexDir, new SimpleAnalyzer(), true);

        try {
            writer.addIndexes(indexDirs);
            writer.optimize();
        } finally {
            // Closing in finally releases the writer and its index lock even if the merge or
            // optimize fails.
            try {
                writer.close();
            } finally {
                for (final Directory productDir : indexDirs) {
                    productDir.close();
                }
            }
        }
    }

    /**
     * Creates a list of indexes
     * For each product get the search index, and check it exists, then put into a Collection
     * and convert the Collection into an array of Directories.
     *
     * @return an array of Directories to merge into the 'all products' index.
     */
    private Directory[] getSearchIndexesToMerge(final File installDir, final List<InstalledDocProduct> installedDocProducts, final String locale) throws IOException {

        // convert products to index dir
        final List<Directory> indexDirs = new LinkedList<Directory>();
        for (final InstalledDocProduct pack : installedDocProducts) {
            // A product without any usable index folder is skipped rather than failing the whole
            // merge.
            File productIndex = findProductIndex(new File(installDir, pack.getHelpLoc()), locale);
            if (productIndex == null) {
                continue;
            }
            // Check that the IndexReader can find an index at the directory
            final Directory temporaryDir = dirBuilder.getDirectory(productIndex, false);
            if (IndexReader.indexExists(temporaryDir)) {
                indexDirs.add(temporaryDir);
            } else {
                temporaryDir.close();
            }
        }

        // return collection as array
        return indexDirs.toArray(new Directory[indexDirs.size()]);
    }

    @Override
    public void handleNoProducts(final File docCenterRoot) throws IOException, InterruptedException {
        // clean the search index dirs.
        final File[] searchIndexDirs = io.listFiles(docCenterRoot, SEARCH_INDEX_FILTER);
        for (final File indexDir : searchIndexDirs) {
            // The filter also matches plain files named with the prefix; only directories are
            // removed.
            if (io.isDirectory(indexDir)) {
                io.deleteDirectory(indexDir);
            }
        }
    }

    /**
     * Filenamefilter used to retrieve the search index folders from the doccenter directory
     */
    private static class SearchIndexFilter implements FilenameFilter {
        @Override
        public boolean accept(final File dir, final String name) {
            return name.startsWith("helpsearch");
        }
    }

    /**
     * Returns the directory name for the search index.
     */
    private static String getIndexDirName(final String locale) {
        String locSuff = locale;
        // null, "" and blank locales map to the default name: "" gives "helpsearch", "fr" gives
        // "helpsearch_fr".
        if (locSuff == null || locSuff.trim().length() == 0) {
            locSuff = "";
        } else {
            locSuff = "_" + locSuff;
        }
        return "helpsearch" + locSuff;
    }

    /**
     * Returns the File representing the search index.
     * If the locale is specified, and that locale's file does not exist, then use the default (no locale specific)
     * search index.
     *
     * @param productDir is the root folder of the product
     * @param locale     may be "" or null
     * @return a locale specific search index for the product
     */
    private File findProductIndex(final File productDir, final String locale) {
        File productIndex = new File(productDir, getIndexDirName(locale));
        if (io.isDirectory(productIndex)) {
            return productIndex;
        }
        // A missing localized index falls back to the product's default index, so that product
        // still appears in the localized merge.
        if (locale != null && locale.trim().length() > 0) {
            productIndex = new File(productDir, getIndexDirName(""));
            if (io.isDirectory(productIndex)) {
                return productIndex;
            }
        }
        return null;
    }

    static interface DirectoryBuilder {
        public Directory getDirectory(final File indexDir, final boolean append) throws IOException;
    }

    private static class FileSystemDirectoryBuilder implements DirectoryBuilder {
        @Override
        public Directory getDirectory(final File indexDir, final boolean append) throws IOException {
            return FSDirectory.getDirectory(indexDir, append);
        }
    }
}
