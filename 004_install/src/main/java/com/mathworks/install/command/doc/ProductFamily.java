package com.mathworks.install.command.doc;

/**
 * A product family a doc set item belongs to, with an optional group (member) within it.
 */
class ProductFamily {
    private final String fFamily;
    private final String fGroup;

    ProductFamily(final String family) {
        this(family, "");
    }

    ProductFamily(final String family, final String group) {
        fFamily = family;
        fGroup = group;
    }

    String getFamily() {
        return fFamily;
    }

    String getGroup() {
        return fGroup;
    }
}
