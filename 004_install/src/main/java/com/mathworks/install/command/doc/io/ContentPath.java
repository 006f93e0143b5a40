/*
 * Models a content path as an immutable list of name segments below the content doc root. Paths
 * are built by appending one name at a time with resolve. Each resolve copies the list and returns
 * a new path, so callers can never change shared constants such as DOC_ROOT.
 */
package com.mathworks.install.command.doc.io;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A path in the content tree, relative to the content doc root.
 */
public class ContentPath {
    private static final String DOC_CENTER_PROPERTIES = "doccenter.properties";

    public static final String DOC_LANDING_PAGE_FILENAME = "index.html";
    public static final String EXAMPLES_LANDING_PAGE_FILENAME = "examples.html";

    public static final ContentPath DOC_ROOT = new ContentPath(Collections.<String>emptyList());
    public static final ContentPath XSL_TEMPLATE = DOC_ROOT.resolve("templates").resolve("documentation-center.xsl");
    public static final ContentPath RELEASE_INFO_FILE = DOC_ROOT.resolve("releaseinfo.txt");
    public static final ContentPath PRODUCT_FAMILY_PROPERTIES = DOC_ROOT.resolve("productfamily.properties");

    private final List<String> fRelativePath;

    ContentPath(final List<String> relativePath) {
        // Wrapping a copy as unmodifiable keeps later changes to the caller's list out of this
        // path and stops getRelativePath callers from editing it.
        fRelativePath = Collections.unmodifiableList(new ArrayList<>(relativePath));
    }

    public List<String> getRelativePath() {
        return fRelativePath;
    }

    ContentPath resolve(final String name) {
        final List<String> path = new ArrayList<>(fRelativePath);
        // The name becomes a single segment even if it contains '/'; it is not split.
        path.addAll(Arrays.asList(name));
        return new ContentPath(path);
    }

    public ContentPath getDocCenterPropertiesPath() {
        return resolve(DOC_CENTER_PROPERTIES);
    }

    public ContentPath getDocLandingPagePath() {
        return resolve(DOC_LANDING_PAGE_FILENAME);
    }

    public ContentPath getExamplesLandingPagePath() {
        return resolve(EXAMPLES_LANDING_PAGE_FILENAME);
    }

    @Override public String toString() {
        // For example, XSL_TEMPLATE has two segments and prints as
        // "templates/documentation-center.xsl".
        return String.join("/", fRelativePath);
    }
}
