package com.mathworks.install.command.doc;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * A list of the installed doc set items. It is responsible for
 * loading and returning them.
 *
 * @see DocLandingPageCommand
 */
interface DocSetItemList {
    /**
     * Loads the items so that they can be accessed through
     * {@link #getInstalledDocSetItems(Set)}.
     *
     * @param destination the specific destination that we're searching for
     * @throws IOException if there's an issue with reading
     */
    void populate(DocDestination destination) throws IOException;

    /**
     * Returns the locale suffixes for this set of items.
     */
    Collection<LocaleSuffix> getLocaleSuffixes();

    /**
     * True when populate found no items. The controller uses this to choose between
     * handleNoProducts and handleProductsFound.
     */
    boolean isEmpty();

    /**
     * Returns the installed items whose type is in itemTypes. DocSetDocumentBuilder passes one
     * type at a time.
     */
    List<InstalledDocSetItem> getInstalledDocSetItems(Set<DocSetItemType> itemTypes);
}
