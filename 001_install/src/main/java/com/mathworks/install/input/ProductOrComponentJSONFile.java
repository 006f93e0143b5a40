/*
 * Wraps one JSON input file and, on parse, routes it by file-name prefix. A name starting with
 * "product" goes to parseProductJSON, and one starting with "component" goes to
 * parseComponentJSON. The product check runs first, and a file matching neither prefix is ignored
 * without error. For example, "component_list.json" reaches the component parser.
 */
package com.mathworks.install.input;

import com.mathworks.install.JSONInstallationFileParser;

import java.io.File;

public class ProductOrComponentJSONFile implements InstallationInputFile {

    private final JSONInstallationFileParser jsonInstallationFileParser;
    private final File file;

    ProductOrComponentJSONFile(File file, JSONInstallationFileParser jsonInstallationFileParser) {
        this.file = file;
        this.jsonInstallationFileParser = jsonInstallationFileParser;
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public void parse() {
        if (isProductJSON()) {
            jsonInstallationFileParser.parseProductJSON(file, ProductData.class);
        } else if (isComponentJSON()) {
            jsonInstallationFileParser.parseComponentJSON(file, ComponentData.class);
        }
    }

    private boolean isProductJSON() {
        // The match is case-sensitive and looks only at the start of the name, so
        // "products_x.json" matches while "Product.json" does not.
        return file.getName().startsWith("product");
    }

    private boolean isComponentJSON() {
        return file.getName().startsWith("component");
    }
}
