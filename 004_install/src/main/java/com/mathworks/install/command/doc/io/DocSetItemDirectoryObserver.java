package com.mathworks.install.command.doc.io;

import java.io.IOException;

/**
 * Told of each folder of the content tree that holds a doc set ({@code doccenter.properties}).
 */
public interface DocSetItemDirectoryObserver {
    void foundDocSetPath(ContentPath docSetPath) throws IOException;
}
