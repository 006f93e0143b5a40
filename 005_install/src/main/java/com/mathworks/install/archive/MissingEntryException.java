package com.mathworks.install.archive;

import java.io.IOException;

/**
 * An entry that the archive does not hold.
 */
public final class MissingEntryException extends IOException {
    public MissingEntryException(final String entry) {
        super(entry);
    }
}
