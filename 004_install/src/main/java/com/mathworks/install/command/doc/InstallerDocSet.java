package com.mathworks.install.command.doc;

import com.mathworks.install.command.doc.io.DocFileSystem;
import com.mathworks.install.command.doc.io.DocFileSystemBuilder;
import com.mathworks.install.command.doc.io.IoDocFileSystem;
import com.mathworks.instutil.IO;

import java.nio.file.Path;

/**
 * DocSet types used by the installer
 */
enum InstallerDocSet
{

    /**
     * The default documentation set
     */
    DOCCENTER,

    /**
     * Polyspace documentation, built without a landing page into its own shared directory
     */
    POLYSPACE;

    /**
     * Each constant supplies its own properties; the boolean passed to the controller is the same
     * for every doc set.
     */
    BuildSharedDocController getController()
    {
        final DocSetProperties properties = getProperties();
        return new BuildSharedDocController(properties, false);
    }

    // Get the content-type-specific set up or properties
    private DocSetProperties getProperties()
    {
        switch (this)
        {
            case POLYSPACE:
            {
                // Polyspace is configured explicitly with no landing page. DOCCENTER, and any
                // constant without a case, gets the default properties.
                return new DocSetProperties(DocDestination.INSTALL, "polyspace", "", DocSetProperties.DocSetType.NO_LANDING_PAGE);
            }
            case DOCCENTER:
            default:
            {
                // Notes: The default set-up works, no further configuration is needed.
                return DocSetProperties.defaultProperties(DocDestination.INSTALL);
            }
        }
    }

    // Get a fully configured Builder for the DocFileSystem for the content type
    DocFileSystemBuilder getDocFileSystemBuilder(final IO anIo)
    {
        return getDocFileSystemBuilder(IoDocFileSystem.builder(anIo));
    }

    // Allow the content type to decorate the DocFileSystemBuilder
    DocFileSystemBuilder getDocFileSystemBuilder(final DocFileSystemBuilder aDocSetsBuilder)
    {
        // Only POLYSPACE wraps the builder; every other constant gets the given builder back
        // unchanged.
        switch (this)
        {
            case POLYSPACE:
            {
                return new PolyspaceDocFileSystemBuilder(aDocSetsBuilder);
            }
        }
        return aDocSetsBuilder;
    }

    // A DocFileSystemBuilder decorator to change the destinationDocRoot for Polyspace only
    private static class PolyspaceDocFileSystemBuilder implements DocFileSystemBuilder
    {
        private final DocFileSystemBuilder iRealBuilder;

        private PolyspaceDocFileSystemBuilder(final DocFileSystemBuilder aRealBuilder)
        {
            iRealBuilder = aRealBuilder;
        }

        @Override
        public DocFileSystemBuilder contentDocRoot(final Path aDocRootPath)
        {
            iRealBuilder.contentDocRoot(aDocRootPath);
            // Returns the decorator rather than the wrapped builder, so chained calls keep passing
            // through it.
            return this;
        }

        @Override
        public DocFileSystemBuilder destinationDocRoot(final Path aBuildDocRootPath)
        {
            // Example: a destination root "/doc" becomes "/doc/polyspace_shared". The content root
            // is passed on unchanged.
            final Path sharedPath = aBuildDocRootPath.resolve("polyspace_shared");
            iRealBuilder.destinationDocRoot(sharedPath);
            return this;
        }

        @Override
        public DocFileSystem build()
        {
            return iRealBuilder.build();
        }
    }

}
