package com.mathworks.install;

/**
 * A product or component definition that is not well-formed XML.
 */
public final class XMLParseException extends Exception {
    public XMLParseException(final Throwable cause) {
        super(cause);
    }
}
