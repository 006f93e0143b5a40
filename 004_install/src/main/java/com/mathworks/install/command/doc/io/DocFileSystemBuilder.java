package com.mathworks.install.command.doc.io;

import java.nio.file.Path;

/**
 * Builds a {@link DocFileSystem} over a content root and a destination root. It can be reused.
 */
public interface DocFileSystemBuilder {
    DocFileSystemBuilder contentDocRoot(Path docRoot);

    DocFileSystemBuilder destinationDocRoot(Path buildDocRoot);

    DocFileSystem build();
}
