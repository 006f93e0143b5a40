/*
 * Implements the folder helpers on java.io.File, resolving relative paths against the working
 * folder before walking up through parents. Creating folders as root is handed to the injected
 * security override.
 */
package com.mathworks.instutil;

import com.google.inject.Inject;

import java.io.File;

public class FolderUtilsImpl implements FolderUtils {

    private final SecurityOverride securityOverride;

    @Inject
    public FolderUtilsImpl(final FilePermissions filePermissions, final SecurityOverride securityOverride) {
        this.securityOverride = securityOverride;
    }

    public void createParentIfNecessary(final File file) {
        final File parent = getParentFile(file);
        // Does nothing for a root, which has no parent, or when the parent is already a folder;
        // the result of mkdirs is not checked.
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
    }

    public String scrub(final String path) {
        String scrubbed = path.trim();
        // A file system root such as "/" or "C:\" keeps its separator.
        while (scrubbed.endsWith(File.separator) && new File(scrubbed).getParent() != null) {
            // For example, "/opt/app//" loses one separator per pass and ends as "/opt/app".
            scrubbed = scrubbed.substring(0, scrubbed.length() - 1);
        }
        return scrubbed;
    }

    public boolean isAbsolute(final String path) {
        return new File(path).isAbsolute();
    }

    public boolean exists(final String folderPath) {
        return new File(folderPath).exists();
    }

    /**
     * True if the folder, or the nearest existing folder it would be created in, is writable.
     */
    public boolean canWriteToFolder(final String folderPath) {
        final File existing = getFirstExistingDirectory(new File(folderPath));
        // For example, with only /opt existing, "/opt/new/app" is checked through /opt; false when
        // no folder on the path exists.
        return existing != null && existing.canWrite();
    }

    public boolean mkdirs(final String path) {
        final File folder = new File(path);
        // Counts an already existing folder as success, since mkdirs returns false for it.
        return folder.mkdirs() || folder.isDirectory();
    }

    public boolean mkdirAsRoot(final String path) {
        return securityOverride.mkdirAsRoot(path);
    }

    public File getParentFile(final File file) {
        // Made absolute first, so a bare name such as "a.txt" gets the working folder as parent
        // instead of null.
        return file.getAbsoluteFile().getParentFile();
    }

    public boolean hasParent(final File file) {
        return getParentFile(file) != null;
    }

    public boolean canWriteToParent(final File file) {
        final File parent = getParentFile(file);
        return parent != null && canWriteToFolder(parent.getPath());
    }

    public void recursivelyOperateOnFileAndParents(final File file, final File rootSearchFolder,
                                                   final ParentFolderOperation operation) {
        // rootSearchFolder is compared by absolute path; a null root, or one that is not an
        // ancestor, lets the walk run up to the file system root.
        final File root = rootSearchFolder == null ? null : rootSearchFolder.getAbsoluteFile();
        File current = file.getAbsoluteFile();
        while (current != null && !current.equals(root)) {
            operation.execute(current);
            current = current.getParentFile();
        }
    }

    public boolean firstExistingDirectoryExists(final File file) {
        return getFirstExistingDirectory(file) != null;
    }

    public File getFirstExistingDirectory(final File file) {
        File current = file == null ? null : file.getAbsoluteFile();
        // A null file gives null, and so does a path none of whose ancestors is a folder.
        while (current != null && !current.isDirectory()) {
            current = current.getParentFile();
        }
        return current;
    }

    public File getSearchPathForFileBrowser(final File file, final File rootSearchFolder) {
        final File existing = getFirstExistingDirectory(file);
        return existing != null ? existing : getFirstExistingDirectory(rootSearchFolder);
    }

    public String getParent(final File file) {
        return file.getAbsoluteFile().getParent();
    }

    /**
     * The Downloads folder in the user's home folder.
     */
    public String getDownloadFolder() {
        // The path is returned whether or not the folder exists.
        return new File(System.getProperty("user.home"), "Downloads").getAbsolutePath();
    }
}
