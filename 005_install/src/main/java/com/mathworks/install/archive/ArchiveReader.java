/*
 * Contract for opening an archive file as an Archive.
 */
package com.mathworks.install.archive;

import java.io.File;
import java.io.IOException;

public interface ArchiveReader {
    Archive openArchive(File archive) throws IOException;
}
