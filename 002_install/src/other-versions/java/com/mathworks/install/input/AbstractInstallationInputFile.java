/*
 * Base for installer input files whose contents XML lists component archives, manifests and
 * definition files. parse opens the source, reads the contents entry through the stream that the
 * subclass supplies, and records the component and manifest names. It then loads each definition,
 * passing this object as the component source provider, and closes the source. Afterwards
 * getComponentSource matches a requested name against the recorded lists, so it can only find
 * entries after parse has run.
 */
package com.mathworks.install.input;

import com.mathworks.install.ComponentData;
import com.mathworks.install.InputStreamProvider;
import com.mathworks.install.XMLParseException;
import com.mathworks.install.archive.MissingEntryException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.io.IOUtils;

abstract class AbstractInstallationInputFile implements InstallationInputFile, ComponentSourceProvider
{
    private final File file;
    private final XMLInstallationFileParser xmlInstallationFileParser;
    private final ComponentSourceFactory componentSourceFactory;
    private Collection<String> componentFiles;
    private Collection<String> manifests;

    AbstractInstallationInputFile(final File file, final XMLInstallationFileParser xmlInstallationFileParser, final ComponentSourceFactory componentSourceFactory)
    {
        componentFiles = new ArrayList<String>();
        manifests = new ArrayList<String>();

        this.file = file;
        this.xmlInstallationFileParser = xmlInstallationFileParser;
        this.componentSourceFactory = componentSourceFactory;
    }

    @Override
    public final File getFile()
    {
        return file;
    }

    @Override
    public final ComponentSource getComponentSource(final File temporaryDirectory, final String name, final ComponentData componentData) throws IOException
    {
        // The archive list is checked first, so a name found in both lists yields an archive
        // source.
        if (componentFiles.contains(name))
        {
            return componentSourceFactory.createArchiveComponentSource(getInputStream(name));
        }
        else if (manifests.contains(name))
        {
            return componentSourceFactory.createManifestComponentSource(getInputStream(name));
        }
        else
        {
            throw new MissingEntryException(name);
        }
    }

    protected abstract InputStream getInputStream(String entry) throws IOException;

    @Override
    public long getDownloadSize(final long currentDownloadSize)
    {
        // Reports no download size for any argument.
        return 0L;
    }

    @Override
    public final void parse() throws IOException, XMLParseException
    {
        // open runs before the try, so close in the finally only runs once open has returned
        // normally.
        open();
        InputStream inputStream = null;
        try
        {
            inputStream = getInputStream(getContentsEntry());

            final Contents contents = xmlInstallationFileParser.parseContents(inputStream);

            componentFiles.addAll(Arrays.asList(contents.getComponentFiles()));
            manifests.addAll(Arrays.asList(contents.getManifests()));
            
            readInDefinitions(contents.getDefinitions());
        }
        catch (final MissingEntryException ignored)
        {
            /* 
             * contents XML file missing within archive - nothing to parse.
             */
        }
        finally
        {
            // closeQuietly also copes with a null stream, which happens when getInputStream threw
            // before assigning it.
            IOUtils.closeQuietly(inputStream);
            close();
        }
    }

    private void readInDefinitions(final String[] definitionFiles) throws IOException, XMLParseException
    {
        // Only the most recent parse failure is kept; earlier ones are dropped once a later
        // definition also fails.
        XMLParseException lastException = null;

        for (final String definitionFile : definitionFiles)
        {
            try
            {
                // An IOException is not caught here, so it stops the loop at once and skips the
                // remaining definitions.
                xmlInstallationFileParser.readInDefinition(getInputStreamProvider(definitionFile), this);
            }
            catch (final XMLParseException e)
            {
                /* 
                 * If something goes wrong reading in this definition then we'll
                 * keep track of the exception but attempt to read in the remaining
                 * definitions.
                 */
                lastException = e;
            }
        }

        /*
         * If there was an earlier exception thrown then remind the client of it.
         */
        if (lastException != null)
        {
            throw lastException;
        }
    }

    protected abstract InputStreamProvider getInputStreamProvider(String filename);

    protected abstract String getContentsEntry();
}
