/*
 * Declares the installer's file operations. These cover writing files from streams or strings with
 * a set modification time and permissions, copying, deleting and listing files and folders, and
 * checking paths. They also include making a folder and copying a file as root, and logging a
 * download error with a URL.
 */
package com.mathworks.instutil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * File operations of the installer. Implemented by {@link FileIO}.
 */
public interface IO {

    void createSymLink(String physicalFile, String symbolicLink) throws IOException, InterruptedException;

    /**
     * The observers varargs may be left empty, and IOUtil.updateObservers takes the same array
     * shape.
     */
    long createFileFromStream(InputStream is, File file, long lastModifiedTime, int permissions,
                              IOObserver... observers) throws IOException, InterruptedException;

    long copyFile(File sourceFile, File targetFile, IOObserver... observers) throws IOException;

    void deleteFile(File file);

    void copyDirectory(File sourceFolder, File destinationFolder) throws IOException;

    void deleteDirectory(File folderToDelete) throws IOException;

    String readFileToString(File file) throws IOException;

    void writeStringToFile(String content, File file, long modifiedTime, int permissions,
                           IOObserver... observers) throws IOException, InterruptedException;

    boolean isDirectory(File f);

    boolean isFile(File f);

    boolean isAbsolute(String path);

    boolean exists(String folderPath);

    boolean canWriteToFolder(String folderPath);

    boolean mkdirs(String path);

    void createParentIfNecessary(File file);

    /**
     * Has the same signature as SecurityOverride.mkdirAsRoot, just as cpFileAsRoot below matches
     * SecurityOverride.cpFileAsRoot.
     */
    boolean mkdirAsRoot(String path);

    File[] listFiles(File dir, FilenameFilter filter);

    boolean cpFileAsRoot(String fromFile, String toFile);

    void logDownloadError(URL logURL, String errorMessage);
}
