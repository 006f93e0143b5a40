/*
 * Writes one zip entry from an already-positioned stream to a path under an output directory,
 * rejecting any entry name that resolves outside that directory. Observers are told of the file
 * before any bytes are written. If the entry's Unix mode marks a symbolic link, its content is
 * read as the link target. Every other entry is written through IO with the entry's time and
 * permission bits.
 */
package com.mathworks.install.archive.zip.commonscompress;

import com.google.inject.Inject;
import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.status.IOObserverAdapter;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.IOObserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

final class ZipArchiveEntryExtractorImpl implements ZipArchiveEntryExtractor {

    private static final int BUF_SIZE = 2048;
    private final IO myIO;

    @Inject
    ZipArchiveEntryExtractorImpl(final IO myIO) {
        this.myIO = myIO;
    }

    @Override
    public void extract(final InputStream stream,
                        final ZipArchiveEntry entry,
                        final File outputLocation,
                        final InstallFlowControlHandler handler,
                        final InstallStatusObserver... observers) throws IOException, InterruptedException {

        // Entry names use forward slashes, which are converted to the local separator. With a null
        // outputLocation, File resolves the name against the working directory, and the check
        // below uses the same base.
        final File file = new File(outputLocation, fixSlashes(entry.getName()));
        ensureWithinOutputLocation(file, outputLocation, entry.getName());
        for (final InstallStatusObserver observer : observers) {
            observer.addFile(file);
        }

        if (isSymlink(entry)) {
            final byte[] buffer = new byte[BUF_SIZE];
            final ByteArrayOutputStream target = new ByteArrayOutputStream();
            int numBytesRead;
            // An empty stream is rejected. Otherwise the whole content is read into memory and
            // decoded with the platform default charset to form the link target.
            if ((numBytesRead = stream.read(buffer, 0, BUF_SIZE)) < 0) {
                throw new IOException(entry.getName() +
                                      ": Zip archive entry is specified as a symbolic link but does not contain a target.");
            }
            while (numBytesRead >= 0) {
                target.write(buffer, 0, numBytesRead);
                numBytesRead = stream.read(buffer, 0, BUF_SIZE);
            }
            final String symlinkIntended = new String(target.toByteArray());
            myIO.createSymLink(symlinkIntended, file.getAbsolutePath());
        } else {
            myIO.createFileFromStream(stream, file, entry.getTime(), getPermissions(entry),
                                      new IOObserver[]{new IOObserverAdapter(handler, observers)});
        }
    }

    private static int getPermissions(final ZipArchiveEntry entry) {
        // Keeps the low 12 bits, which are the permission bits plus setuid, setgid and sticky.
        // Mode 0x81A4 (octal 100644) gives 0x1A4, octal 644.
        final int unixMode = entry.getUnixMode() & 0xFFF;
        return unixMode;
    }

    private static boolean isSymlink(final ZipArchiveEntry entry) {
        final int unixMode = entry.getUnixMode();
        // Mode 0xA1FF (octal 120777) masks to 0xA000 and counts as a link, while a regular file's
        // 0x81A4 masks to 0x8000 and does not.
        return (unixMode & 0xA000) == 0xA000;
    }

    private static String fixSlashes(final String entryName) {
        return entryName.replace('/', File.separatorChar);
    }

    private static void ensureWithinOutputLocation(final File file, final File outputLocation, final String entryName)
            throws IOException {
        final File baseDir = outputLocation == null ? new File("") : outputLocation;
        final String basePath = baseDir.getCanonicalPath();
        final String targetPath = file.getCanonicalPath();
        // The separator is appended so that a sibling such as /out2 is not accepted as lying
        // inside /out. Canonical paths resolve .. segments, so an entry "../x" under /out becomes
        // /x and is rejected.
        final String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
            throw new IOException(entryName + ": Zip archive entry resolves to a location outside of the output location.");
        }
    }

}
