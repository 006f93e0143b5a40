package com.mathworks.install.command.doc;

import java.util.Properties;

/**
 * Decides from its doccenter.properties whether a found doc set item belongs to the doc set.
 */
interface DocSetItemFilter {
    boolean includeDocSetItem(DocSetItemType itemType, Properties p);
}
