/*
 * Each call creates a new XMLParserImpl that writes into the given containers, so no parser state
 * is shared between callers.
 */
package com.mathworks.install;

final class XMLParserFactoryImpl implements XMLParserFactory {
    public XMLParser createParser(final ProductContainer productContainer,
                                  final ComponentContainer componentContainer,
                                  final ComponentContainerHandler componentContainerHandler) {
        return new XMLParserImpl(productContainer, componentContainer, componentContainerHandler);
    }
}
