package com.mathworks.instutil;

import java.io.File;

/**
 * Folder checks and operations behind the folder selection and the file operations.
 */
public interface FolderUtils {

    void createParentIfNecessary(File file);

    /**
     * A folder path as typed, without surrounding blanks or trailing separators.
     */
    String scrub(String path);

    boolean isAbsolute(String path);

    boolean exists(String folderPath);

    boolean canWriteToFolder(String folderPath);

    boolean mkdirs(String path);

    boolean mkdirAsRoot(String path);

    File getParentFile(File file);

    boolean hasParent(File file);

    boolean canWriteToParent(File file);

    /**
     * Runs the operation on the file, then on each parent folder up to, not including,
     * rootSearchFolder (or the file system root).
     */
    void recursivelyOperateOnFileAndParents(File file, File rootSearchFolder, ParentFolderOperation operation);

    boolean firstExistingDirectoryExists(File file);

    /**
     * The file itself if it is an existing folder, else its nearest existing parent folder;
     * null if there is none.
     */
    File getFirstExistingDirectory(File file);

    /**
     * Where a file browser opens for the given selection: its first existing folder, else that
     * of rootSearchFolder.
     */
    File getSearchPathForFileBrowser(File file, File rootSearchFolder);

    String getParent(File file);

    String getDownloadFolder();
}
