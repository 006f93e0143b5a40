package com.mathworks.instutil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

/**
 * Utility class for performing various file I/O operations.
 */
public class FileIO implements IO {

    /**
     * 1 MiB (1,048,576 bytes) is the most each transferFrom call may move. The copy loop keeps
     * going only while a call returns exactly this many bytes.
     */
    private static final long DEFAULT_BUFFER_SIZE = 1024 * 1024;

    /**
     * Shared empty result, so listFiles returns an empty array instead of null.
     */
    private static final File[] EMPTY_FILE_ARRAY = new File[]{};

    private final FilePermissions filePermissions;
    private final SecurityOverride securityOverride;
    private final FolderUtils folderUtils;

    /**
     * Constructor.
     *
     * @param systemLibraryPath path to native library
     * @param filePermissions   provides methods for manipulation of file permissions
     * @throws JNIException
     */
    public FileIO(final String systemLibraryPath,
                  final FilePermissions filePermissions) throws JNIException {
        // Uses the default security override and still loads the native library at the given path.
        this(systemLibraryPath, filePermissions, new DefaultSecurityOverrideImpl());
    }

    /**
     * Constructor.
     *
     * @param systemLibraryPath path to native library
     * @param filePermissions   provides methods for manipulation of file permissions
     * @param securityOverride  provides methods for overriding security settings
     * @throws JNIException
     */
    public FileIO(final String systemLibraryPath,
                  final FilePermissions filePermissions,
                  final SecurityOverride securityOverride)
            throws JNIException {
        // Fields are assigned first, then the native library is loaded. nativeCreateSymLink needs
        // that library, and only constructors taking a library path load it.
        this(filePermissions, securityOverride);
        NativeUtility.loadNativeLibrary(systemLibraryPath);
    }

    /**
     * Constructor.
     *
     * @param filePermissions  provides methods for manipulation of file permissions
     */
    public FileIO(final FilePermissions filePermissions) {
        this(filePermissions, new DefaultSecurityOverrideImpl());
    }

    /**
     * Constructor.
     *
     * @param filePermissions  provides methods for manipulation of file permissions
     * @param securityOverride provides methods for overriding security settings
     */
    public FileIO(final FilePermissions filePermissions,
                  final SecurityOverride securityOverride) {
        this.filePermissions = filePermissions;
        this.securityOverride = securityOverride;
        // folderUtils shares the same permissions and override objects as this instance.
        this.folderUtils = new FolderUtilsImpl(filePermissions, securityOverride);
    }


    /**
     * Copy given file to given file, preserving modification time.
     *
     * @param sourceFile      existing file to be copied
     * @param targetFile      copy file to given file
     * @return long - number of bytes copied.
     */
    static public long copySingleFile(final File sourceFile,
                                      final File targetFile) {
        // Uses a FilePermissionsUtil built without a library path. copyFile returns -1 when source
        // and target are the same, when the source is not a regular file, or when the copy is
        // interrupted; an IOException also becomes -1.
        try {
            return new FileIO(new FilePermissionsUtil()).copyFile(sourceFile, targetFile);

        } catch (IOException ioe) {
            // failures are reported as -1 instead of being thrown
            return -1L;
        }
    }

    /*
     * try to delete a single file. If it is already deleted, we return success
     * If we try to delete but it does not work, we retry after small timeout.
     * If still there is a failure deleting an existing file, we log error and return failure
     *
     */
    static public boolean deleteSingleFile(final File file,
                                           final Logger logger,
                                           final InstUtilResourceBundle bundle)
            throws InterruptedException {


        // if file does not exist, we consider the call a success.
        if (file.exists() && !file.delete()) {

            // One argument array serves both log messages, filling their {0} placeholder with the
            // absolute path.
            final Object[] fileArray = {file.getAbsolutePath()};

            // file deletion failed, possibly a transient error. Retry after some delay
            final String logMessageFirst = bundle.getString("log.delete.first");
            final MessageFormat formatterFirst = new MessageFormat(logMessageFirst);
            logger.log(Level.SEVERE, formatterFirst.format(fileArray));

            // A single retry after 100 ms. An interrupt during the wait propagates to the caller.
            Thread.sleep(100);

            final boolean deleteSuccess = file.delete();

            if (!deleteSuccess) {
                // continues to have an issue, real problem detected
                final String logMessageSecond = bundle.getString("log.delete.second");
                final MessageFormat formatterSecond = new MessageFormat(logMessageSecond);
                logger.log(Level.SEVERE, formatterSecond.format(fileArray));

                return false;
            }
        }
        // Also reached when the file did not exist to begin with.
        return true;
    }

    /* ************************************IO Interface methods ******************************************************/
    /**
     * This method creates a symbolic link pointing to physicalFile from symbolicLink.
     */
    public void createSymLink(final String physicalFile, final String symbolicLink)
            throws IOException, InterruptedException {

        final File link = new File(symbolicLink);
        // The link's parent folder is created before either platform branch runs.
        createParentIfNecessary(link);

        // On Windows no real link is made. physicalFile is resolved against the link's parent. A
        // directory target yields a file holding the target path, with mode 0644 and an unchanged
        // time (0). A regular file target is copied. If the target is missing, nothing is written
        // and no error is raised.
        if (new PlatformImpl().isWindows()) {
            final String parent = getParent(link);
            File phyFile = new File(parent, physicalFile);
            if (phyFile.isDirectory()) {
                writeStringToFile(physicalFile, link, 0, 0644);
            } else if ((phyFile.isFile())) {
                final long success = copySingleFile(phyFile, link);
                if (success < 0) {
                    throw new IOException("Error copying file " + phyFile.getAbsolutePath() + " to " + symbolicLink);
                }
            }
        } else {
            // Any existing non-directory at the link path is removed before the native call
            // creates the link. A directory there is left in place.
            if (!link.isDirectory()) {
                deleteFile(link);
            }
            nativeCreateSymLink(physicalFile, symbolicLink);
        }
    }

    /**
     * Create a file from an inputStream
     */
    public long createFileFromStream(final InputStream is,
                                     final File file,
                                     final long lastModifiedTime,
                                     final int permissions,
                                     IOObserver... observers)
            throws IOException, InterruptedException {
        // Overwrites rather than appends.
        return createFileFromStream(is, file, lastModifiedTime, permissions, false, observers);
    }

    /**
     * The order matters. Parents are created and the target made writable, so an existing
     * read-only file can be overwritten. The content is written next. The modification time is set
     * only after writing, which would otherwise reset it. Permissions come last, so a read-only
     * mode such as 0444 cannot block the write.
     */
    private long createFileFromStream(final InputStream is,
                                      final File file,
                                      final long lastModifiedTime,
                                      final int permissions, final boolean append,
                                      IOObserver... observers)
            throws IOException, InterruptedException {
        enforceMaxPathLength();
        folderUtils.createParentIfNecessary(file);
        file.setWritable(true);
        final long totalSize = copyToFileFromStream(is, file, append, observers);
        setModificationTime(file, lastModifiedTime);
        filePermissions.setFilePermissions(file.getAbsolutePath(), permissions);
        return totalSize;
    }

    /**
     * Lines are appended to the given collection, which is also returned. FileReader decodes with
     * the platform default charset.
     */
    public <T extends Collection<String>> T readLinesFromFile(final File file, final T lines) throws IOException {
        FileReader fr = null;
        try {
            fr = new FileReader(file);
            for (Object line : IOUtils.readLines(fr)) {
                lines.add(line.toString());
            }
        } finally {
            IOUtils.closeQuietly(fr);
        }
        return lines;
    }

    /**
     * Returns -1 when source and target are the same File, the source is not a regular file, or
     * the copy is interrupted. The copy gets mode 0777 and the source's modification time.
     */
    public long copyFile(final File sourceFile, final File targetFile,
                         IOObserver... observers) throws IOException {
        long totalSize = -1;
        if (!sourceFile.equals(targetFile)) {
            if (sourceFile.isFile()) {
                FileInputStream sourceStream = null;
                try {
                    sourceStream = new FileInputStream(sourceFile);
                    totalSize = createFileFromStream(sourceStream, targetFile, sourceFile.lastModified(), FilePermissionsUtil.PERMS_777, observers);
                } catch (InterruptedException ir) {
                    totalSize = -1;
                } finally {
                    IOUtils.closeQuietly(sourceStream);
                }
            }
        }
        return totalSize;
    }

    /**
     * Retries once after 100 ms. Paths that still fail go into a set that is then dropped, so the
     * caller is not told.
     */
    public void deleteFile(File file) {
        tryToDeleteFile(file, true, new HashSet<String>());
    }

    /**
     * No retry. Paths that could not be deleted are added to filesNotDeleted.
     */
    public void deleteFile(File file, Set<String> filesNotDeleted) {
        tryToDeleteFile(file, false, filesNotDeleted);
    }

    public void deleteFile(File file, boolean doesSleepAfterException, Set<String> filesNotDeleted) {
        tryToDeleteFile(file, doesSleepAfterException, filesNotDeleted);
    }

    @SuppressWarnings("unchecked")
    private void tryToDeleteFile(File file, boolean doesSleepAfterException, Set<String> filesNotDeleted) {
        boolean failed = false;
        if (file.isDirectory()) {
            // directories are deleted directly instead of through FileUtils

            failed = !file.delete();

        } else {
            try {
                FileUtils.forceDelete(file);

            } catch (FileNotFoundException fnf) {
                // file not found is not an error, for our purposes.

            } catch (IOException ioe) {
                failed = true;
            }
        }

        // Since there were issues deleting the file, wait for some time and retry it
        if (doesSleepAfterException && failed) {
            waitFor100ms();
            tryToDeleteFile(file, false, filesNotDeleted);
            return;
        }

        if (!doesSleepAfterException && failed) {
            filesNotDeleted.add(file.toString());
        }
    }

    /**
     * Pause before the single delete retry.
     */
    private static void waitFor100ms() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {

        }
    }

    /**
     * Copy a directory from sourceFolder to destination folder.
     *
     * @param sourceFolder      The folder from this extract the set of files.
     * @param destinationFolder The folder to which the set of files has to be extracted.
     * @throws IOException
     */
    public void copyDirectory(File sourceFolder, File destinationFolder) throws IOException {
        // The destination is wiped first, so no stale files from an earlier copy remain. The true
        // flag keeps file dates.
        deleteDirectory(destinationFolder);
        FileUtils.copyDirectory(sourceFolder, destinationFolder, true);
    }

    /**
     * cleanDirectory throws IllegalArgumentException for a missing folder or a non-directory. Such
     * a call then does nothing.
     */
    public void deleteDirectory(File folderToDelete) throws IOException {
        try {
            FileUtils.cleanDirectory(folderToDelete);
            deleteFile(folderToDelete);
        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * Read the contents of a file and return the contents as a string using the default encoding.
     *
     * @param file
     * @return
     * @throws IOException
     */
    public String readFileToString(File file) throws IOException {
        return FileUtils.readFileToString(file);
    }

    /**
     * Writes a string to a file, replacing its content.
     *
     * @param content
     * @param file
     * @param modifiedTime
     * @param permissions
     */
    public void writeStringToFile(final String content, final File file,
                                  final long modifiedTime, final int permissions,
                                  IOObserver... observers)
            throws IOException, InterruptedException {
        writeStringToFile(content, file, modifiedTime, permissions, false, observers);
    }

    /**
     * writes a string to a file
     *
     * @param content      the string to write
     * @param file         the path of the file to write the content
     * @param modifiedTime the time of write
     * @param permissions  the permissions for file
     * @param append       set this to true if you want to append the content to file
     */
    public void writeStringToFile(final String content, final File file,
                                  final long modifiedTime, final int permissions,
                                  boolean append, IOObserver... observers)
            throws IOException, InterruptedException {
        // getBytes uses the platform default charset.
        createFileFromStream(new ByteArrayInputStream(content.getBytes()), file, modifiedTime, permissions, append, observers);
    }

    /**
     * Check whether the given argument is a directory.
     *
     * @param f
     * @return
     */
    public boolean isDirectory(File f) {
        return f.isDirectory();
    }

    /**
     * Check whether the given argument is a file
     *
     * @param f
     * @return
     */
    public boolean isFile(File f) {
        return f.isFile();
    }

    // Delegating methods
    public String scrub(String path) {
        return folderUtils.scrub(path);
    }

    public boolean isAbsolute(String path) {
        return folderUtils.isAbsolute(path);
    }

    public boolean exists(String folderPath) {
        return folderUtils.exists(folderPath);
    }

    public boolean canWriteToFolder(String folderPath) {
        return folderUtils.canWriteToFolder(folderPath);
    }

    public boolean mkdirs(String path) {
        return folderUtils.mkdirs(path);
    }

    public void createParentIfNecessary(final File file) {
        folderUtils.createParentIfNecessary(file);
    }

    public boolean mkdirAsRoot(String path) {
        return folderUtils.mkdirAsRoot(path);
    }

    public File getParentFile(File file) {
        return folderUtils.getParentFile(file);
    }

    public boolean hasParent(File file) {
        return folderUtils.hasParent(file);
    }

    public boolean canWriteToParent(final File file) {
        return folderUtils.canWriteToParent(file);
    }

    public void recursivelyDeleteFileAndParents(File file, File rootSearchFolder) {
        // Each folder visited is deleted through deleteFile, so each gets one retry.
        recursivelyOperateOnFileAndParents(file, rootSearchFolder, new ParentFolderOperation() {
            public void execute(File file) {
                deleteFile(file);
            }
        });
    }

    public File[] listFiles(File dir, FilenameFilter filter) {
        // File.listFiles returns null when dir is not a directory or on an I/O error.
        final File[] result = dir.listFiles(filter);
        if (result != null) {
            return result;
        }
        return EMPTY_FILE_ARRAY;
    }

    public Collection<File> recursiveListFiles(File directory, IOFileFilter fileFilter, IOFileFilter dirFilter) {
        try {
            // FileUtils.listFiles rejects a non-directory with IllegalArgumentException. That case
            // yields an empty list.
            return FileUtils.listFiles(directory, fileFilter, dirFilter);
        } catch (IllegalArgumentException iae) {
            return new ArrayList<File>();
        }
    }

    public void recursivelyOperateOnFileAndParents(File file, File rootSearchFolder, ParentFolderOperation operation) {
        folderUtils.recursivelyOperateOnFileAndParents(file, rootSearchFolder, operation);
    }

    public boolean firstExistingDirectoryExists(File file) {
        return folderUtils.firstExistingDirectoryExists(file);
    }

    public File getFirstExistingDirectory(File file) {
        return folderUtils.getFirstExistingDirectory(file);
    }

    public File getSearchPathForFileBrowser(File file, File rootSearchFolder) {
        return folderUtils.getSearchPathForFileBrowser(file, rootSearchFolder);
    }

    public String getParent(File dir) {
        return folderUtils.getParent(dir);
    }

    public boolean cpFileAsRoot(String fromFile, String toFile) {
        return securityOverride.cpFileAsRoot(fromFile, toFile);
    }

    public String getResourceFromFile(URL fileLocation) throws IOException {
        // The URL content must be an InputStream, or the cast throws ClassCastException. Text is
        // decoded with the default charset.
        return IOUtils.toString((InputStream) fileLocation.getContent());
    }

    private void enforceMaxPathLength() {
        // no path length limit is enforced
    }

    /**
     * Streams the input into the file in chunks of at most 1 MiB. A 2.5 MiB stream takes three
     * calls: 1 MiB, 1 MiB, then 0.5 MiB. A stream of exactly 1 MiB needs a second call that
     * returns 0.
     */
    private static long copyToFileFromStream(final InputStream is,
                                             final File file,
                                             final boolean append,
                                             IOObserver... observers)
            throws IOException, InterruptedException {

        FileChannel dest = null;
        FileOutputStream os = null;
        long totalSize = 0;
        try {
            os = new FileOutputStream(file, append);
            dest = os.getChannel();
            ReadableByteChannel source = Channels.newChannel(is);
            long currentPosition = 0;
            long bytesTransferred = DEFAULT_BUFFER_SIZE;
            if (append) {
                // When appending, writing starts at the current file length. With an existing
                // 10-byte file, the first chunk lands at position 10.
                currentPosition = file.length();
            }
            // a chunk shorter than the buffer size means the stream is exhausted
            while (bytesTransferred == DEFAULT_BUFFER_SIZE) {
                bytesTransferred = dest.transferFrom(source, currentPosition, DEFAULT_BUFFER_SIZE);
                currentPosition += bytesTransferred;
                // Observers are told after every chunk, including the final short or empty one.
                IOUtil.updateObservers(bytesTransferred, observers);
            }
            totalSize = currentPosition;
        } finally {
            // Both are closed whether or not the copy succeeds.
            IOUtils.closeQuietly(os);
            IOUtil.closeQuietly(dest);
        }
        return totalSize;
    }

    private static void setModificationTime(final File file, final long modTime) {
        // A time of 0 or less keeps the time left by the write. createSymLink passes 0.
        if (modTime > 0) {
            file.setLastModified(modTime);
        }
    }

    /**
     * Requires the native library loaded by a constructor that takes a library path.
     */
    private static native void nativeCreateSymLink(final String physicalFile, final String symbolicLink)
            throws IOException;

    public void logDownloadError(URL logURL, String errorMessage) {
        // Entries are appended to a fixed file in the system temporary directory.
        final File logLocation = new File(new File(System.getProperty("java.io.tmpdir")), "mw_download_error.log");

        ByteArrayInputStream bais = null;
        ReadableByteChannel bc = null;
        FileOutputStream fos = null;
        FileChannel fc = null;
        try {
            // The host name is resolved to its address. A lookup failure is an IOException, so no
            // entry is written.
            String ip = InetAddress.getByName(logURL.getHost()).getHostAddress();
            // One line: a timestamp, the message, then the URL and address in parentheses, ending
            // with the platform line separator.
            String content = new SimpleDateFormat("[MM/dd/yyyy-HH:mm:ss]: ").format(new Date()) + errorMessage + " (" + logURL.toString() + ")(" + ip + ")" + System.getProperty("line.separator");

            final byte[] contentBytes = content.getBytes();

            bais = new ByteArrayInputStream(contentBytes);

            bc = Channels.newChannel(bais);

            fos = new FileOutputStream(logLocation, true);

            fc = fos.getChannel();

            // The stream is opened in append mode and the write starts at the file's current
            // length.
            fc.transferFrom(bc, logLocation.length(), contentBytes.length);

        }
        // Failures while writing the log are ignored.
        catch (IOException ex) {
            // There is nothing we can do here
        } finally {
            IOUtil.closeQuietly(bais);
            IOUtil.closeQuietly(bc);
            IOUtil.closeQuietly(fos);
            IOUtil.closeQuietly(fc);
        }
    }

    public String getDownloadFolder() {
        return folderUtils.getDownloadFolder();
    }
}
