package com.mathworks.install;

import java.io.File;

/**
 * Names the folders that hold the archives for a platform.
 */
public interface ArchivesProvider {
    File[] getPathToArchives(String platformArch);
}
