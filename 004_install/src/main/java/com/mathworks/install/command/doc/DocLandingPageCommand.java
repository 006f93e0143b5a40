package com.mathworks.install.command.doc;

import com.mathworks.install.command.doc.io.DestinationPath;
import com.mathworks.install.command.doc.io.DocFileSystem;

import java.io.IOException;
import java.util.ArrayList;

import org.jdom.Document;

/**
 * This class builds a help center landing page.
 *
 * For each locale of the installed products, it transforms the XSL template
 * and writes the page. For the web destination, a file-not-found page is
 * written as well. Empty pages are not written.
 *
 * When there are no products, the pages are deleted.
 */
class DocLandingPageCommand implements SharedDocSubCommand {
    private final DocSetProperties docSetProperties;

    DocLandingPageCommand(DocSetProperties docSetProperties) {
        this.docSetProperties = docSetProperties;
    }

    @Override public void handleProductsFound(DocFileSystem fs, DocSetItemList itemList) throws IOException, InterruptedException {
        // The doc set document is built once and shared by every locale and both page kinds.
        DocLandingPageBuilder docLandingPageBuilder = getLandingPageBuilder(fs, itemList);
        // Iterates over a copy of the locale suffixes.
        for(LocaleSuffix localeSuffix : new ArrayList<LocaleSuffix>( itemList.getLocaleSuffixes() ) ) {
            createPage(fs, docLandingPageBuilder, DestinationPath.LANDING_PAGE, localeSuffix);

            // For the web destination, also generate the file-not-found page
            if (docSetProperties.getDestination() == DocDestination.WEB) {
                createPage(fs, docLandingPageBuilder, DestinationPath.FILE_NOT_FOUND, localeSuffix);
            }
        }
    }

    @Override public void handleNoProducts(DocFileSystem fs) throws IOException, InterruptedException {
        // Both pages are removed whatever the destination, so a not-found page left from a web
        // build is cleared too.
        fs.delete(DestinationPath.LANDING_PAGE, true);
        fs.delete(DestinationPath.FILE_NOT_FOUND, true);
    }

    private DocLandingPageBuilder getLandingPageBuilder(DocFileSystem fileSystem, DocSetItemList list) {
        DocDestination destination = docSetProperties.getDestination();
        Document document = new DocSetDocumentBuilder( list, docSetProperties ).getDocument();
        return new DocLandingPageBuilder(fileSystem, destination, document);

    }

    private void createPage(DocFileSystem fs, DocLandingPageBuilder docLandingPageBuilder, DestinationPath destination, LocaleSuffix localeSuffix) throws IOException, InterruptedException {
        byte[] landingPage = docLandingPageBuilder.buildPage(destination, localeSuffix);
        // An empty result (no XSL template) skips the write, leaving any existing page in place.
        if (landingPage.length > 0) {
            fs.writeFile(landingPage, getLocalizedPath(destination, localeSuffix));
        }
    }


    /**
     * Each locale gets its own path derived from the same destination.
     */
    private static DestinationPath getLocalizedPath(DestinationPath destinationPath, LocaleSuffix localeSuffix) {
        return destinationPath.localize(localeSuffix);
    }
}
