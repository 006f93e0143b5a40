/*
 * Builds a JSON array of the installed base products that have a landing page of the chosen kind,
 * and writes it to the destination file that kind names. When products are found, only PRODUCT
 * items are taken; getJsonArray keeps those whose landing-page flag matches the JsonType and turns
 * each into an object with getJsonEntity. writeJsonFile then replaces the destination file. When
 * there are no products, an empty array is written instead.
 */
package com.mathworks.install.command.doc;

import com.mathworks.install.command.doc.io.ContentPath;
import com.mathworks.install.command.doc.io.DestinationPath;
import com.mathworks.install.command.doc.io.DocFileSystem;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.EnumSet;
import java.util.List;

class GenerateJsonCommand implements SharedDocSubCommand
{
    private final JsonType fJsonType;

    enum JsonType
    {
        /**
         * Each constant pairs the landing-page file name used in "helplocation" with the file the
         * array is written to.
         */
        DOC(ContentPath.DOC_LANDING_PAGE_FILENAME, DestinationPath.DOC_JSON),
        EXAMPLES(ContentPath.EXAMPLES_LANDING_PAGE_FILENAME, DestinationPath.EXAMPLES_JSON);

        private final String iLandingPageFilename;
        private final DestinationPath iDestinationPath;

        JsonType(final String aLandingPageFilename, final DestinationPath aDestinationPath)
        {
            iLandingPageFilename = aLandingPageFilename;
            iDestinationPath = aDestinationPath;
        }

        private String getLandingPageFilename()
        {
            return iLandingPageFilename;
        }

        /**
         * Picks the item flag that matches this constant. Those flags were set when the item was
         * built, from whether the landing-page file existed. The default branch is never reached
         * with the two constants.
         */
        private boolean hasLandingPage(final InstalledDocSetItem aItem)
        {
            switch (this)
            {
            case DOC:
                return aItem.hasDocLandingPage();
            case EXAMPLES:
                return aItem.hasExamplesLandingPage();
            default:
                return false;
            }
        }

        private DestinationPath getDestinationPath()
        {
            return iDestinationPath;
        }
    }

    GenerateJsonCommand(final JsonType aJsonType)
    {
        fJsonType = aJsonType;
    }

    @Override
    public void handleProductsFound(final DocFileSystem aDocFileSystem, final DocSetItemList aDocSetItemList) throws IOException, InterruptedException
    {
        // Add-ons are left out here, because an item becomes ADDON when its baseshortname property
        // is non-empty.
        final List<InstalledDocSetItem> productItems = aDocSetItemList.getInstalledDocSetItems(EnumSet.of(DocSetItemType.PRODUCT));
        final String jsonContents = getJsonArray(productItems);
        writeJsonFile(aDocFileSystem, jsonContents);
    }

    @Override
    public void handleNoProducts(final DocFileSystem aDocFileSystem) throws IOException, InterruptedException
    {
        final String jsonContents = "[]";
        writeJsonFile(aDocFileSystem, jsonContents);
    }

    private String getJsonArray(final List<InstalledDocSetItem> aMatchingItems)
    {
        final StringBuilder builder = new StringBuilder();
        for (final InstalledDocSetItem item : aMatchingItems)
        {
            if (fJsonType.hasLandingPage(item))
            {
                builder.append(getJsonEntity(item)).append(',');
            }
        }
        // Each entry was appended with a trailing comma. The code prepends "[" and overwrites the
        // last comma with "]", so entries A and B give "A,B," then "[A,B," then "[A,B]". With no
        // matching items it returns "[]".
        if (builder.length() > 0)
        {
            builder.insert(0, "[");
            builder.setCharAt(builder.length() - 1, ']');
            return builder.toString();
        }
        else
        {
            return "[]";
        }
    }

    private String getJsonEntity(final InstalledDocSetItem aItem)
    {
        final StringBuilder builder = new StringBuilder();
        final String displayName = aItem.getDisplayName();
        final String shortName = aItem.getShortName();
        final String helpLoc = aItem.getHelpLoc();
        final String landingPageFilename = fJsonType.getLandingPageFilename();
        // For display name X, help location a/b and short name s, this gives
        // {"displayname":"X","helplocation":"a/b/<landing file>","shortname":"s"}, with the
        // landing file name taken from the JsonType.
        builder.append(String.format("{\"displayname\":\"%s\",", displayName));
        builder.append(String.format("\"helplocation\":\"%s/%s\",", helpLoc, landingPageFilename));
        builder.append(String.format("\"shortname\":\"%s\"}", shortName));
        return builder.toString();
    }

    private void writeJsonFile(final DocFileSystem aDocFileSystem, final String aJsonContents) throws InterruptedException, IOException
    {
        final DestinationPath destinationPath = fJsonType.getDestinationPath();
        // A type without a destination path writes nothing and deletes nothing.
        if (destinationPath != null)
        {
            // Removes any earlier file before the new stream is created.
            aDocFileSystem.delete(destinationPath, false);
            try (final OutputStream outputStream = aDocFileSystem.createOutputStream(destinationPath))
            {
                final PrintStream printStream = new PrintStream(outputStream);
                printStream.print(aJsonContents);
                // PrintStream swallows write errors and only sets a flag, and checkError flushes
                // and reports that flag. Turning it into an IOException sends it to the catch
                // below.
                if (printStream.checkError())
                {
                    throw new IOException("Could not write JSON file");
                }
            }
            catch (final IOException e)
            {
                // Any IOException from creating, writing or closing the stream removes the partly
                // written file before being rethrown.
                aDocFileSystem.delete(destinationPath, false);
                throw e;
            }
        }
    }
}
