/*
 * Writes the documentation-set XML as pretty-printed JDOM output to DOC_SET_XML. When products are
 * found it lists them; when none are found it writes an empty-list file if writeEmptyFile is set,
 * and otherwise deletes the file.
 */
package com.mathworks.install.command.doc;

import com.mathworks.install.command.doc.io.DestinationPath;
import com.mathworks.install.command.doc.io.DocFileSystem;

import java.io.IOException;
import java.io.OutputStream;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

class GenerateDocSetCommand implements SharedDocSubCommand {
    private final DocSetProperties docSetProperties;
    private final boolean writeEmptyFile;


    GenerateDocSetCommand(DocSetProperties docSetProperties, boolean writeEmptyFile) {
        this.docSetProperties = docSetProperties;
        this.writeEmptyFile = writeEmptyFile;
    }

    @Override public void handleProductsFound(DocFileSystem fs, DocSetItemList list) throws InterruptedException, IOException {
        buildDocSet(fs, list);
    }

    @Override public void handleNoProducts(DocFileSystem fs) throws IOException, InterruptedException {
        if (writeEmptyFile) {
            buildDocSet(fs, new EmptyDocSetItemList());
        } else {
            fs.delete(DestinationPath.DOC_SET_XML, false);
        }
    }

    private void buildDocSet(DocFileSystem fs, DocSetItemList list) throws InterruptedException, IOException {
        // The old file is deleted first, so a failed build never leaves the previous doc set in
        // place.
        fs.delete(DestinationPath.DOC_SET_XML, false);
        Document document = new DocSetDocumentBuilder(list, docSetProperties).getDocument();

        XMLOutputter xmlOutput = new XMLOutputter();
        xmlOutput.setFormat(Format.getPrettyFormat());

        // The catch covers both opening the stream and writing to it; after removing the partial
        // file it rethrows the original exception.
        try (OutputStream file = fs.createOutputStream(DestinationPath.DOC_SET_XML)) {
            xmlOutput.output(document, file);
        } catch (IOException ex) {
            // Don't leave a partially written file behind
            fs.delete(DestinationPath.DOC_SET_XML, false);
            throw ex;
        }
    }
}
