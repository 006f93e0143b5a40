/*
 * Names one entry directly below the destination doc root and flags it as a file or a directory,
 * so that localize knows which LocaleSuffix method adds the locale. The constants are the outputs
 * of the shared doc build. IoDocFileSystem turns a destination path into a file by resolving its
 * name against the destination root.
 */
package com.mathworks.install.command.doc.io;

import com.mathworks.install.command.doc.LocaleSuffix;

/**
 * A file or directory written below the destination doc root.
 */
public class DestinationPath {
    public static final DestinationPath LANDING_PAGE = new DestinationPath("documentation-center.html", false);
    public static final DestinationPath FILE_NOT_FOUND = new DestinationPath("documentation-center-not-found.html", false);
    public static final DestinationPath DOC_SET_XML = new DestinationPath("docset.xml", false);
    public static final DestinationPath SHARED_SEARCH_INDEX = new DestinationPath("helpsearch", true);
    public static final DestinationPath DOC_JSON = new DestinationPath("doc.json", false);
    public static final DestinationPath EXAMPLES_JSON = new DestinationPath("examples.json", false);

    private final String fName;
    private final boolean fDirectory;

    private DestinationPath(final String name, final boolean directory) {
        fName = name;
        fDirectory = directory;
    }

    public DestinationPath localize(final LocaleSuffix localeSuffix) {
        // The directory flag picks the naming method and carries over unchanged to the localized
        // path.
        return new DestinationPath(fDirectory ? localeSuffix.localizeDirectoryName(fName) : localeSuffix.localizeFileName(fName), fDirectory);
    }

    String getName() {
        return fName;
    }

    boolean isDirectory() {
        return fDirectory;
    }

    @Override public int hashCode() {
        // Equality and hash use the name alone, so a file path and a directory path with the same
        // name are equal.
        return fName.hashCode();
    }

    @Override public boolean equals(final Object obj) {
        return obj instanceof DestinationPath && ((DestinationPath) obj).fName.equals(fName);
    }

    @Override public String toString() {
        return fName;
    }
}
