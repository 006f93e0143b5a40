/*
 * Builds an XMLParser bound to the three containers passed in.
 */
package com.mathworks.install;

interface XMLParserFactory {
    XMLParser createParser(ProductContainer productContainer,
                           ComponentContainer componentContainer,
                           ComponentContainerHandler componentContainerHandler);
}
