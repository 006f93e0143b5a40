/*
 * Parses product and component JSON descriptions into ProductData or ComponentData, each from
 * either a File or an InputStream. Every method returns void, so no parsed result comes back to
 * the caller through these calls.
 */
package com.mathworks.install;

import com.mathworks.install.input.ComponentData;
import com.mathworks.install.input.ProductData;

import java.io.File;
import java.io.InputStream;

public interface JSONInstallationFileParser {

    void parseProductJSON(final File inputJSONFile,
                          final Class<ProductData> type);

    void parseComponentJSON(final File inputJSONFile,
                            final Class<ComponentData> type);

    void parseProductJSON(final InputStream inputStream,
                          final Class<ProductData> type);

    void parseComponentJSON(final InputStream inputStream,
                            final Class<ComponentData> type);
}
