package com.mathworks.install.command.doc;

import java.io.File;
import java.io.IOException;

/**
 * handleNoProducts lets a command clear its output when no products exist.
 */
interface SharedDocSubCommand {
    public void handleProductsFound(File docCenterRoot, DocProductList products) throws IOException, InterruptedException;
    public void handleNoProducts(File docCenterRoot) throws IOException, InterruptedException;
}
