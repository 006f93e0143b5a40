package com.mathworks.install;

import java.io.File;
import java.util.Map;

/**
 * Archives that could not be read, each with the error it gave.
 */
public final class CorruptedArchivesException extends Exception {
    public CorruptedArchivesException(final Map<File, Exception> corruptedArchives) {
        super(corruptedArchives.toString());
    }
}
