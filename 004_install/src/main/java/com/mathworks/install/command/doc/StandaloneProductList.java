package com.mathworks.install.command.doc;

import com.mathworks.install.command.doc.io.DocFileSystem;

import java.util.Properties;

/**
 * The items of a standalone product's doc set, chosen by the doc set name alone: no status check
 * and no product families.
 */
class StandaloneProductList extends InstallerDocSetItemList {
    StandaloneProductList(DocFileSystem fs, String docSetName) {
        super(fs, new ProductFamilyProperties(Properties::new), new DocSetNameFilter(docSetName));
    }
}
