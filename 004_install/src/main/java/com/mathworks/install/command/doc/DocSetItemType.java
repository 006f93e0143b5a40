package com.mathworks.install.command.doc;

/**
 * Kinds of installed doc set items. Declaration order is the element order in the doc set XML.
 */
enum DocSetItemType {
    PRODUCT,
    ADDON;
}
