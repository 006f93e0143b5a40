/*
 * Writes docset.xml into the doc root from the installed product list, pretty-printed by JDOM.
 * With no products it either writes an empty list or removes the file, depending on
 * writeEmptyFile.
 */
package com.mathworks.install.command.doc;

import com.mathworks.instutil.IO;
import com.mathworks.instutil.IOObserver;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

class GenerateDocSetCommand implements SharedDocSubCommand {

    private static final String DOCSET_FILE_NAME = "docset.xml";
  
    private final IO io;
    private final boolean writeEmptyFile;
    
    GenerateDocSetCommand(IO io )
    {
        this(io, false);
    }

    
    GenerateDocSetCommand(IO io, boolean writeEmptyFile )
    {
        this.io = io;
        this.writeEmptyFile = writeEmptyFile;
    }
    
    public void handleProductsFound(File docRoot, DocProductList prodList)
            throws InterruptedException, IOException {
        handleProductsFound(docRoot, prodList.getInstalledProducts());
    }
    
    public void handleNoProducts(File docRoot) throws IOException, InterruptedException {
        // BuildSharedDocCommand passes true on its standalone path and false for the install
        // command.
        if(writeEmptyFile) {
            handleProductsFound(docRoot, Collections.<InstalledDocProduct> emptyList());
        } else {
            deleteDocSetFile(docRoot);
        }
    }
    
    private void handleProductsFound(File docRoot, List<InstalledDocProduct> prodList)
            throws InterruptedException, IOException {

        // The XML is built before the old file is deleted, so a failure while building leaves the
        // previous docset.xml in place.
        String documentXml = buildDocSetXmlString(prodList);
        deleteDocSetFile(docRoot);

        File docSetXml = new File(docRoot, DOCSET_FILE_NAME);
        try {
            io.writeStringToFile(documentXml, docSetXml, System.currentTimeMillis(), 0644, new IOObserver[0]);
        } catch (IOException io) {
            // A failed write removes any partial file before the exception is rethrown.
            deleteDocSetFile(docRoot);
            throw io;
        }
    }

    private String buildDocSetXmlString(List<InstalledDocProduct> prodList) {
        Document doc = SharedDocUtils.buildDocSetXmlDocument(prodList);
        XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
        return outputter.outputString(doc);
    }

    private void deleteDocSetFile(File docRootDir) {
        File docSetXml = new File(docRootDir, DOCSET_FILE_NAME);
        io.deleteFile(docSetXml);
    }
}
