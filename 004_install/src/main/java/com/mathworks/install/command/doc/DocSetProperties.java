package com.mathworks.install.command.doc;

/**
 * A class to pass around the {@link #fDestination} and name of the
 * documentation set {@link #fDocSetName}.
 *
 * This class can be useful if there are multiple documentation sets being
 * generated, and you need to differentiate between the two.
 */
public class DocSetProperties {
    /**
     * Doc set name used when none is given.
     */
    private static final String DEFAULT_DOCSET_NAME = "doccenter";

    private final DocDestination fDestination;
    private final String fDocSetName;
    private final String fPathFromDocRoot;
    private final DocSetType fType;


    enum DocSetType {
        DEFAULT,
        STANDALONE_PRODUCT,
        NO_LANDING_PAGE;
    }

    /**
     * Constructor
     *
     * @param destination Built on the INSTALL or the WEB
     * @param docSetName The name of the documentation set to build
     */
    public DocSetProperties(DocDestination destination, String docSetName, String pathFromDocRoot, DocSetType type) {
        // Null arguments fall back to INSTALL, "doccenter" and "". The type may stay null, which
        // makes the set neither standalone nor in need of a landing page.
        fDestination = destination == null ? DocDestination.INSTALL : destination;
        fDocSetName = docSetName == null ? DEFAULT_DOCSET_NAME : docSetName;
        fPathFromDocRoot = pathFromDocRoot == null ? "" : pathFromDocRoot;
        fType = type;
    }

    DocDestination getDestination() {
        return fDestination;
    }

    String getDocSetName() {
        return fDocSetName;
    }
    String getPathFromDocRoot() {
        return fPathFromDocRoot;
    }
    boolean isStandaloneProduct() {
        return fType == DocSetType.STANDALONE_PRODUCT;
    }
    /**
     * Only DEFAULT gets a landing page. STANDALONE_PRODUCT and NO_LANDING_PAGE skip it.
     */
    boolean needsLandingPageBuilt() {
        return fType == DocSetType.DEFAULT;
    }

    /**
     * Create the default properties, which builds the documentation set
     * listing every product in the documentation center.
     *
     * By default, assume this is for {@link DocDestination#INSTALL}
     */
    public static DocSetProperties defaultProperties()
    {
        return defaultProperties(DocDestination.INSTALL);
    }

    /**
     * Create the default properties, which builds the documentation set
     * listing every product in the documentation center.
     */
    public static DocSetProperties defaultProperties(DocDestination destination)
    {
        return new DocSetProperties(destination, DEFAULT_DOCSET_NAME, "", DocSetType.DEFAULT);
    }

    /**
     * Hashes on the name only. This stays consistent with equals, since equal objects have equal
     * names.
     */
    @Override public int hashCode() {
        return getDocSetName().hashCode();
    }

    @Override public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (obj instanceof DocSetProperties) {
            DocSetProperties that = (DocSetProperties) obj;
            return that.getDestination() == this.getDestination() &&
                    that.getDocSetName().equals( this.getDocSetName() ) &&
                    that.getPathFromDocRoot().equals(this.getPathFromDocRoot()) &&
                    (that.fType == this.fType);

        }
        return false;
    }
}
