/*
 * A list that is always empty, used by GenerateDocSetCommand to write a doc set XML with an empty
 * product list when no products are found; populate does nothing, so no file system access
 * happens.
 */
package com.mathworks.install.command.doc;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

class EmptyDocSetItemList implements DocSetItemList {
    @Override public void populate(DocDestination destination) throws IOException { /* Do nothing */ }
    @Override public Collection<LocaleSuffix> getLocaleSuffixes() { return Collections.emptyList(); }
    @Override public boolean isEmpty() { return true; }
    @Override public List<InstalledDocSetItem> getInstalledDocSetItems(Set<DocSetItemType> itemTypes) {
        return Collections.emptyList();
    }
}
