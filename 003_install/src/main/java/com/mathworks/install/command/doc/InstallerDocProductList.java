package com.mathworks.install.command.doc;

import com.mathworks.instutil.IO;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * This DocProductList implementation extracts the product list from the
 * doccenter.properties files found below a documentation root folder.
 */
class InstallerDocProductList implements DocProductList {
    /**
     * Matches names starting with "helpsearch_", so only localized index folders. The default
     * "helpsearch" folder has no underscore and is not matched.
     */
    static FilenameFilter LOCALIZED_SEARCH_INDEX_FILTER = new LocalizedSearchIndexFilter();

    private final IO io;
    private final List<InstalledDocProduct> products = new ArrayList<InstalledDocProduct>();
    /**
     * A LinkedHashSet, so a suffix found in several doc sets is kept once, in the order it was
     * first seen.
     */
    private final Collection<String> localeSuffixes = new LinkedHashSet<String>();

    /**
     * Creates an empty DocProductList.
     *
     * @param io the IO abstraction used to access the file system.
     */
    InstallerDocProductList(final IO io) {
        this.io = io;
    }

    /**
     * Identify what products are present
     *
     * @param installMWRoot the folder that contains the doc subfolder
     * @param destination whether this is the doccenter or productindex folder (used to filter products)
     * @throws IOException         if there is an error reading a product doccenter.properties
     */
    @Override
    public synchronized void populate(final File installMWRoot, final DocDestination destination) throws IOException {
        // Cleared before the walk, so a repeated call replaces the previous product list rather
        // than adding to it.
        this.products.clear();
        this.localeSuffixes.clear();
        // The walk fills a separate list and the field only receives it once the whole walk has
        // finished. If the walk throws, the field stays empty because it was cleared above.
        final List<InstalledDocProduct> products = new LinkedList<InstalledDocProduct>();
        examineSubDirectories(installMWRoot, "", products, destination);
        this.products.addAll(products);
        // Sorted after every product has been added, so the order comes from DocProductComparator
        // rather than from directory listing order.
        Collections.sort(this.products, new DocProductComparator());
    }

    /**
     * Accessor for all installed products
     * @return unmodifiable List of InstalledDocProduct objects
     */
    @Override
    public synchronized List<InstalledDocProduct> getInstalledProducts() throws IOException {
        // Wraps the live list rather than a copy, so the view reflects later populate calls.
        return Collections.unmodifiableList(products);
    }

    /**
     * Returns the locale suffixes of the localized search indexes found.
     */
    @Override
    public synchronized Collection<String> getLocaleSuffixes() {
        return Collections.unmodifiableCollection(localeSuffixes);
    }

    /**
     * Indicates if the list is empty or not
     */
    @Override
    public synchronized boolean isEmpty() {
        return products.isEmpty();
    }

    /**
     * Searches the sub-directories of installMWRoot/helpLoc looking for directories that contain a
     * doccenter.properties file.  Such directories are candidates for the product list.
     * <p/>
     * If a directory is found that does not contain a doccenter.properties file, it is recursed further.
     * If there is an empty directory at the top level, it is NOT included as a product.
     *
     * @param installMWRoot the installMWRoot folder
     * @param helpLoc this is the name of the documentation set relative to installMWRoot.
     *                nulls are not allowed, "" is the root from which the recursion begins,
     *                "acoustics" is a product in installMWRoot/acoustics (etc).
     * @param products           collection to which to add any valid help sets found
     * @throws IOException         if there are problems reading the doccenter.properties file for a set.
     */
    private void examineSubDirectories(final File installMWRoot, final String helpLoc, final List<InstalledDocProduct> products, final DocDestination destination) throws IOException {
        // A null filter lists every entry; only the directories among them are followed below.
        final File[] docSetDirs = io.listFiles(new File(installMWRoot, helpLoc), null);
        for (File docSetDir : docSetDirs) {
            if (io.isDirectory(docSetDir)) {
                StringBuilder nestedFolder = new StringBuilder(helpLoc);
                // Builds a "/"-separated path relative to installMWRoot. For example, "" plus
                // "acoustics" gives "acoustics", and "acoustics" plus "help" gives
                // "acoustics/help".
                if (helpLoc.length() > 0) nestedFolder.append("/");
                nestedFolder.append(docSetDir.getName());
                // Add this helpset location and recurse down looking for helpsets
                findInstalledDocProducts(installMWRoot, nestedFolder.toString(), products, destination);
            }
        }
    }

    /**
     * Determines whether the directory installMWRoot/helpLoc is itself a product doc set
     * (i.e. a doccenter.properties file exists there).
     * If it is, and it is included for the destination, it is added to the products collection.
     * <p/>If not, recursion proceeds downward stepping in to each sub-directory.
     *
     * @param installMWRoot        is the root of a file hierarchy under which
     *                             the product doc sets are to be found
     * @param helpLoc is the location of one of the doc sets in the file hierarchy
     * @param products           is a collection of doc sets found by previous iterations of this
     *                             recursive method.
     * @throws IOException         if there are problems reading the doccenter.properties file for this set.
     */
    private void findInstalledDocProducts(final File installMWRoot, final String helpLoc, final List<InstalledDocProduct> products, final DocDestination destination) throws IOException {
        final File docSetDir = new File(installMWRoot, helpLoc);
        final File docSetProps = new File(docSetDir, "doccenter.properties");
        // A folder holding doccenter.properties ends the descent, so its subfolders are never
        // searched for further doc sets.
        if (io.isFile(docSetProps)) {
            final InstalledDocProduct docPackage = SharedDocUtils.getProductPropertiesFromFile(io, docSetProps, helpLoc);
            // Locale suffixes are only collected from doc sets that are included for this
            // destination.
            if (docPackage.includeProduct(destination)) {
                // note: this finds any locale specific index folders in the doc set folder
                localeSuffixes.addAll(findLocaleSuffixes(new File(installMWRoot, helpLoc)));
                products.add(docPackage);
            }
        } else {
            /*
             * Doc set does not exist because the directory doesn't have a doccenter.properties
             * file so we should look in the subdirectories instead in case there are hidden
             * doc sets
             */
            examineSubDirectories(installMWRoot, helpLoc, products, destination);
        }
    }

    /**
     * @param productDestination of the product, can be null,"" or the product name
     * @param destination Doc Center or Product Index
     * @return true if the product should be included with the given destination, false otherwise.
     */
    private static boolean includeProduct(final String productDestination, final DocDestination destination) {
        return productDestination == null || productDestination.trim().length() == 0 ||
                productDestination.equalsIgnoreCase(destination.toString() + "_only");
    }

    /**
     * Returns a list of locale specific suffixes, based on the location of the help index files.
     */
    private List<String> findLocaleSuffixes(final File docSetRoot) {
        final File[] existingIndexDirs = io.listFiles(docSetRoot, LOCALIZED_SEARCH_INDEX_FILTER);
        final List<String> suffixes = new LinkedList<String>();
        for (final File indexFile : existingIndexDirs) {
            // Strips the prefix that the filter matched, e.g. "helpsearch_fr" gives "fr".
            suffixes.add(indexFile.getName().substring("helpsearch_".length()));
        }
        return suffixes;
    }

    private static class LocalizedSearchIndexFilter implements FilenameFilter {
        @Override
        public boolean accept(final File dir, final String name) {
            return name.startsWith("helpsearch_");
        }
    }
}
