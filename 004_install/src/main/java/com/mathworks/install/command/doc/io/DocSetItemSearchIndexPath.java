/*
 * Builds the content path of an item's search index from the item's help location, split on '/',
 * with the index folder name added as the last segment. The item segments are kept apart so that
 * localize can swap only that last segment. They also let getItemPath return the folder that holds
 * the index and its localized siblings.
 */
package com.mathworks.install.command.doc.io;

import com.mathworks.install.command.doc.InstalledDocSetItem;
import com.mathworks.install.command.doc.LocaleSuffix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search index folder of one doc set item: {@code <helpLoc>/helpsearch[_<locale>]}.
 */
public class DocSetItemSearchIndexPath extends ContentPath {
    static final String SEARCH_INDEX_NAME = "helpsearch";

    private final List<String> fItemPath;

    public DocSetItemSearchIndexPath(final InstalledDocSetItem item) {
        this(toItemPath(item.getHelpLoc()), SEARCH_INDEX_NAME);
    }

    private DocSetItemSearchIndexPath(final List<String> itemPath, final String indexName) {
        // For example, help location "toolbox/foo" gives the segments toolbox, foo, helpsearch.
        super(append(itemPath, indexName));
        fItemPath = itemPath;
    }

    // The help location "." stands for the doc root itself.
    private static List<String> toItemPath(final String helpLoc) {
        // Arrays.asList gives a fixed-size list; append copies it before adding, so that list is
        // never added to.
        return ".".equals(helpLoc) ? new ArrayList<String>() : Arrays.asList(helpLoc.split("/"));
    }

    private static List<String> append(final List<String> path, final String name) {
        final List<String> result = new ArrayList<>(path);
        result.add(name);
        return result;
    }

    public DocSetItemSearchIndexPath localize(final LocaleSuffix localeSuffix) {
        return new DocSetItemSearchIndexPath(fItemPath, localeSuffix.localizeDirectoryName(SEARCH_INDEX_NAME));
    }

    /**
     * The folder holding this item's search indexes.
     */
    ContentPath getItemPath() {
        return new ContentPath(fItemPath);
    }
}
