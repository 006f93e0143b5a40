/*
 * Decides whether an item belongs to a named doc set by reading the comma-separated index_name
 * property. An item that names no index set belongs only to the default sets "doccenter" and
 * "doc"; otherwise the filter's name must appear in its list.
 */
package com.mathworks.install.command.doc;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

class DocSetNameFilter implements DocSetItemFilter {
    private static final String INDEX_NAME_KEY = "index_name";
    private static final Set<String> DEFAULT_INDEX_NAMES =
            new HashSet<>(Arrays.asList("doccenter", "doc"));

    private final String fDocSetName;

    DocSetNameFilter(String docSetName) {
        fDocSetName = docSetName;
    }

    @Override public boolean includeDocSetItem(DocSetItemType itemType, Properties p) {
        Collection<String> docSetNames = getDocSetNamesFromProperties(p);

        // For example, an item without index_name is included for the name "doccenter" but
        // excluded for "polyspace".
        if (docSetNames.isEmpty()) {
            return DEFAULT_INDEX_NAMES.contains(fDocSetName);
        }

        return docSetNames.contains(fDocSetName);
    }

    /**
     * Retrieves {@link #INDEX_NAME_KEY} from the properties and splits it into
     * tokens on ","
     * @return a collection of index names (doccenter, doc, etc)
     */
    private static Collection<String> getDocSetNamesFromProperties(Properties p)
    {
        if (p.containsKey(INDEX_NAME_KEY)) {
            Collection<String> c = new HashSet<String>();
            String listString = p.getProperty(INDEX_NAME_KEY);
            // Blank tokens are dropped, so " doc, polyspace ,," yields {doc, polyspace}, and a
            // value of only commas or spaces yields an empty set, which falls back to the
            // defaults.
            for (String s : listString.split(",")) {
                String trimmed = s.trim();
                if (!trimmed.isEmpty()) {
                    c.add(trimmed);
                }
            }
            return c;
        }
        return Collections.emptySet();
    }
}
