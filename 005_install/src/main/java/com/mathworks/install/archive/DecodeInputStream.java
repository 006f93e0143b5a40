package com.mathworks.install.archive;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Stand-in for the payload decoder of the product archives: it hands the bytes of the component
 * entry on unchanged and implements no encoding. Archives used with this build carry plain
 * component zips.
 */
final class DecodeInputStream extends FilterInputStream {
    DecodeInputStream(final InputStream in) {
        super(in);
    }
}
