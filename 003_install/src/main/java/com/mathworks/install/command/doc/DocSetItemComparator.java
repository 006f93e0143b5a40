package com.mathworks.install.command.doc;

import java.util.Comparator;

/**
 * Doc set items sort by their display names in DocProductComparator's order.
 */
class DocSetItemComparator implements Comparator<InstalledDocSetItem>
{
    public int compare(InstalledDocSetItem p1, InstalledDocSetItem p2) {
        return DocProductComparator.compareDisplayNames(p1.getDisplayName(), p2.getDisplayName());
    }
}
