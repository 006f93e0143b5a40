/*
 * Parses every file path listed under this parser's own key in a map that the subclass supplies.
 * Each path is read and fed to a new XMLParser, which is built on the shared product and component
 * containers and given an uninstaller component handler. A failure on one file does not stop the
 * loop. A missing file goes to the subclass hook. I/O and parse errors are stored, a later one
 * replacing an earlier one, and callers read them through the getters once run returns. Subclasses
 * also supply extra work that runs after each file parses without error.
 */
package com.mathworks.install;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

abstract class AbstractFileListParser implements FileListParser
{
    private final XMLParserFactory parserFactory;
    private final ComponentContainer compContainer;
    private final ProductContainer prodContainer;
    protected final String myName;
    private final String arch;
    /**
     * Last I/O failure seen by run, including one thrown by doAdditionalWork; null when none
     * occurred. The parse-error field below follows the same rule.
     */
    private IOException ioe;
    private XMLParseException xpe;

    AbstractFileListParser(final XMLParserFactory parserFactory,
                           final ProductContainer prodContainer,
                           final ComponentContainer componentContainer,
                           final String myName,
                           final String arch)
    {
        this.parserFactory = parserFactory;
        this.prodContainer = prodContainer;
        this.compContainer = componentContainer;
        this.myName = myName;
        this.arch = arch;
    }

    public void run()
    {
        FileInputStream fis = null;
        ByteArrayInputStream bais = null;
        // The map is looked up by myName, and each string in the returned list is opened directly
        // as a file path.
        for (final String filePosnText : getContentsMap().get(myName)) {
            try {
                fis = new FileInputStream(filePosnText);
                final XMLParser parser =
                        parserFactory.createParser(prodContainer,
                                                   compContainer,
                                                   new UninstallerComponentContainerHandler(compContainer));
                // The whole file is read into a byte array first, and the parser reads from that
                // in-memory copy.
                bais = new ByteArrayInputStream(IOUtils.toByteArray(fis));
                parser.parse(bais, arch);
                // Reached only when parse returned without throwing, so a file that fails to parse
                // skips this step.
                doAdditionalWork();
            }
            catch (FileNotFoundException fnfe) {
                handleFileNotFoundException();
            }
            catch (IOException ioe) {
                this.ioe = ioe;
            }
            catch (XMLParseException parseException) {
                xpe = parseException;
            }
            finally {
                // Runs for every file. closeQuietly ignores null streams and swallows close
                // errors, so a file that never opened does not raise a new failure here.
                IOUtils.closeQuietly(fis);
                IOUtils.closeQuietly(bais);
            }
        }
    }

    protected abstract void handleFileNotFoundException();

    protected abstract void doAdditionalWork() throws IOException;

    protected abstract Map<String, List<String>> getContentsMap();

    public final IOException getIOException()
    {
        return ioe;
    }

    public final XMLParseException getXMLParseException()
    {
        return xpe;
    }
}
