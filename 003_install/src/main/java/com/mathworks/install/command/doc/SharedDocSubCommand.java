/*
 * Callback pair for a doc sub-command: one handles the list of items found, the other runs when no
 * product is found.
 */
package com.mathworks.install.command.doc;

import com.mathworks.install.command.doc.io.DocFileSystem;

import java.io.IOException;

interface SharedDocSubCommand {
    public void handleProductsFound(DocFileSystem fs, DocSetItemList items) throws IOException, InterruptedException;
    public void handleNoProducts(DocFileSystem fs) throws IOException, InterruptedException;
}
