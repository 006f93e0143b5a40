package com.mathworks.install.command.doc;

import java.util.Properties;

/**
 * Includes an item that names this doc set and whose status allows the destination.
 */
class DefaultDocSetItemFilter implements DocSetItemFilter {
    private static final String STATUS_PROP = "status";

    private final DocSetNameFilter fNameFilter;
    private final DocDestination fDestination;

    DefaultDocSetItemFilter(DocSetProperties docSetProperties) {
        fNameFilter = new DocSetNameFilter(docSetProperties.getDocSetName());
        fDestination = docSetProperties.getDestination();
    }

    @Override public boolean includeDocSetItem(DocSetItemType itemType, Properties p) {
        return fNameFilter.includeDocSetItem(itemType, p) && includeStatus(p.getProperty(STATUS_PROP));
    }

    /**
     * A blank status allows every destination, "web_only" and "install_only" one each; any other
     * status allows none.
     */
    private boolean includeStatus(String status) {
        return status == null || status.trim().length() == 0 ||
                status.equalsIgnoreCase(fDestination.toString() + "_only");
    }
}
