/*
 * Reads a JSON document from a file or an input stream, maps it with Gson onto ProductData or
 * ComponentData, and stores the result in the injected product or component container, replacing
 * whatever that container held before. The four public methods differ only in their source and
 * target type. File sources are read by fileToString and stream sources by getIOUtilsFileToString,
 * and both then pass through getUpdateData. Read failures are printed and turned into an empty
 * string instead of being thrown, and Gson returns null for empty input, so the container then
 * receives null.
 */
package com.mathworks.install.input;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.mathworks.install.JSONInstallationFileParser;
import com.mathworks.install.UpdateComponentContainer;
import com.mathworks.install.UpdateProductContainer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

class JSONInstallationFileParserImpl implements JSONInstallationFileParser {

    private final UpdateProductContainer productContainer;
    private final UpdateComponentContainer componentContainer;

    /**
     * Guice supplies both containers. The parser keeps no other state, so each parse call only
     * overwrites the data held by one container.
     */
    @Inject
    JSONInstallationFileParserImpl(final UpdateProductContainer productContainer,
                                   final UpdateComponentContainer componentContainer) {
        this.productContainer = productContainer;
        this.componentContainer = componentContainer;
    }

    @Override
    public final void parseProductJSON(final InputStream in, final Class<ProductData> productClass) {
        // The helper closes the stream whether the read succeeds or fails, so the caller cannot
        // reuse it after this call.
        final String json = getIOUtilsFileToString(in);
        final ProductData productData = getUpdateData(json, productClass);
        productContainer.setUpdateProductData(productData);

    }

    @Override
    public final void parseProductJSON(final File file, final Class<ProductData> productClass) {
        final String json = fileToString(file);
        final ProductData productData = getUpdateData(json, productClass);
        productContainer.setUpdateProductData(productData);
    }

    @Override
    public final void parseComponentJSON(final File file, final Class<ComponentData> componentClass) {
        final String json = fileToString(file);
        final ComponentData componentData = getUpdateData(json, componentClass);
        componentContainer.setUpdateComponentData(componentData);
    }

    @Override
    public final void parseComponentJSON(final InputStream in, final Class<ComponentData> componentClass) {
        final String json = getIOUtilsFileToString(in);
        final ComponentData componentData = getUpdateData(json, componentClass);
        componentContainer.setUpdateComponentData(componentData);
    }

    /**
     * The single-argument FileUtils.readFileToString uses the platform default charset. On
     * IOException the stack trace is printed and the preset empty string is returned.
     */
    private String fileToString(File file) {
        String fileToStringResult = "";
        try {
            fileToStringResult = FileUtils.readFileToString(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileToStringResult;
    }

    /**
     * A fresh Gson per call matches JSON keys to field names, so a ProductData document needs keys
     * such as arch, matlab_version and products.
     */
    private <T> T getUpdateData(final String json, Class<T> updateDataClass) {
        return new Gson().fromJson(json, updateDataClass);
    }

    private String getIOUtilsFileToString(final InputStream in) {
        String fileToStringResult;
        try {
            fileToStringResult = IOUtils.toString(in);
        } catch (IOException e) {
            e.printStackTrace();
            fileToStringResult = "";
        } finally {
            // Runs on both paths, so the stream is closed even when toString fails partway
            // through.
            IOUtils.closeQuietly(in);
        }
        return fileToStringResult;
    }

}
