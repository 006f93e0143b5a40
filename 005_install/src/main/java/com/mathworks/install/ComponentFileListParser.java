/*
 * Fills the shared componentToFileListMap with the installed file list of the component named by
 * myName. The list is read from a serialized file found under matlabRoot. Parsed contents go to
 * the map that getContentsMap hands to the base class.
 */
package com.mathworks.install;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ComponentFileListParser
    extends AbstractFileListParser {
    private final String matlabRoot;
    private final Map<String, List<String>> installedComponentContents;
    private final Map<String, Set<String>> componentToFileListMap;

    ComponentFileListParser(final String xmlFile,
                            final String matlabRoot,
                            final XMLParserFactory xmlParserFactory,
                            final ProductContainer products,
                            final ComponentContainer components,
                            final Map<String, List<String>> contentsMap,
                            final Map<String, Set<String>> componentToFileListMap,
                            final String targetPlatform) {
        super(xmlParserFactory, products, components, xmlFile, targetPlatform);

        this.matlabRoot = matlabRoot;
        this.installedComponentContents = contentsMap;
        this.componentToFileListMap = componentToFileListMap;
    }

    @Override
    protected void handleFileNotFoundException() {
        // A missing list file still gives the component an entry, holding an empty set.
        componentToFileListMap.put(myName, new HashSet<String>());
    }

    @Override
    protected void doAdditionalWork()
        throws IOException {
        // Whatever object the file deserializes to is cast to a Set; a value of any other type
        // throws ClassCastException here.
        final Set fileList = (Set)InstalledProductDataImpl.deserializeData(InstalledProductDataImpl.getFileListFile(myName, matlabRoot));
        componentToFileListMap.put(myName, fileList);
    }

    @Override
    protected Map<String, List<String>> getContentsMap() {
        return installedComponentContents;
    }
}
