package com.mathworks.instutil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Set;

import org.apache.commons.io.filefilter.IOFileFilter;

/**
 * File operations of the installer. Implemented by {@link FileIO}.
 */
public interface IO {

    void createSymLink(String physicalFile, String symbolicLink) throws IOException, InterruptedException;

    long createFileFromStream(InputStream is, File file, long lastModifiedTime, int permissions,
                              IOObserver... observers) throws IOException, InterruptedException;

    <T extends Collection<String>> T readLinesFromFile(File file, T lines) throws IOException;

    long copyFile(File sourceFile, File targetFile, IOObserver... observers) throws IOException;

    void deleteFile(File file);

    void deleteFile(File file, Set<String> filesNotDeleted);

    void deleteFile(File file, boolean doesSleepAfterException, Set<String> filesNotDeleted);

    void copyDirectory(File sourceFolder, File destinationFolder) throws IOException;

    void deleteDirectory(File folderToDelete) throws IOException;

    String readFileToString(File file) throws IOException;

    void writeStringToFile(String content, File file, long modifiedTime, int permissions,
                           IOObserver... observers) throws IOException, InterruptedException;

    void writeStringToFile(String content, File file, long modifiedTime, int permissions,
                           boolean append, IOObserver... observers) throws IOException, InterruptedException;

    boolean isDirectory(File f);

    boolean isFile(File f);

    String scrub(String path);

    boolean isAbsolute(String path);

    boolean exists(String folderPath);

    boolean canWriteToFolder(String folderPath);

    boolean mkdirs(String path);

    void createParentIfNecessary(File file);

    boolean mkdirAsRoot(String path);

    File getParentFile(File file);

    boolean hasParent(File file);

    boolean canWriteToParent(File file);

    void recursivelyDeleteFileAndParents(File file, File rootSearchFolder);

    File[] listFiles(File dir, FilenameFilter filter);

    Collection<File> recursiveListFiles(File directory, IOFileFilter fileFilter, IOFileFilter dirFilter);

    void recursivelyOperateOnFileAndParents(File file, File rootSearchFolder, ParentFolderOperation operation);

    boolean firstExistingDirectoryExists(File file);

    File getFirstExistingDirectory(File file);

    File getSearchPathForFileBrowser(File file, File rootSearchFolder);

    String getParent(File dir);

    boolean cpFileAsRoot(String fromFile, String toFile);

    String getResourceFromFile(URL fileLocation) throws IOException;

    void logDownloadError(URL logURL, String errorMessage);

    String getDownloadFolder();
}
