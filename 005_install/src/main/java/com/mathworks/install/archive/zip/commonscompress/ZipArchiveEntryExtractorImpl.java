/*
 * Writes one zip entry from a stream to a path under outputDir. The entry name is converted to
 * local separators, the destination is checked against outputDir, and only then are observers told
 * of the file. A symbolic link is then created from the entry's contents, or a regular file is
 * written through IO with the entry's time and permission bits. While a file is written, each
 * progress update goes to the observers and then to checkTaskState, which can end the write with
 * InterruptedException.
 */
package com.mathworks.install.archive.zip.commonscompress;

import com.google.inject.Inject;
import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.IOObserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

final class ZipArchiveEntryExtractorImpl implements ZipArchiveEntryExtractor {
    /**
     * Only the symlink branch uses this buffer.
     */
    private static final int BUF_SIZE = 2048;
    private final IO myIO;

    @Inject
    ZipArchiveEntryExtractorImpl(IO myIO){
        this.myIO = myIO;
    }

    public void extract(InputStream inputStream,
                        ZipArchiveEntry zipArchiveEntry,
                        File outputDir,
                        final InstallFlowControlHandler flowControlHandler,
                        final InstallStatusObserver... installStatusObservers)
            throws IOException, InterruptedException {

        File outputFile = new File(outputDir, fixSlashes(zipArchiveEntry.getName()));

        // A symlink entry is checked through its parent folder so that an existing link is not followed
        boolean entryIsSymlink = isSymlink(zipArchiveEntry);
        File locationToCheck = entryIsSymlink ? outputFile.getAbsoluteFile().getParentFile() : outputFile;
        // A symlink named .. is rejected because its parent check passes although the path
        // resolves higher: for entry .., the parent is outputDir itself, yet outputDir/.. is the
        // directory above it. getParentFile gives null only for a path with no parent.
        if (locationToCheck == null
                || !isWithinDirectory(outputDir, locationToCheck)
                || (entryIsSymlink && "..".equals(outputFile.getName()))) {
            throw new IOException("Archive entry is outside of the target directory: " + zipArchiveEntry.getName());
        }

        for (InstallStatusObserver observer : installStatusObservers) {
            observer.addFile(outputFile);
        }

        if(entryIsSymlink){
            // The contents of a symlink are the path to which it links so we need
            // a direct read of the contents
            byte[] buffer = new byte[BUF_SIZE];
            ByteArrayOutputStream targetBytes = new ByteArrayOutputStream();
            int bytesRead;
            // The link target is read whole into memory and decoded with the platform's default
            // charset.
            while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
                targetBytes.write(buffer, 0, bytesRead);
            }
            String symlinkTarget = new String(targetBytes.toByteArray());
            myIO.createSymLink(symlinkTarget, outputFile.getAbsolutePath());
        } else {
            IOObserver observer = new IOObserver() {
                public void updateBytes(long bytesRead) throws InterruptedException {
                    for (InstallStatusObserver observer : installStatusObservers) {
                        observer.updateUnits(bytesRead);
                    }
                    flowControlHandler.checkTaskState();
                }
            };
            myIO.createFileFromStream(inputStream, outputFile, zipArchiveEntry.getTime(), getPermissions(zipArchiveEntry), new IOObserver[]{observer});
        }
    }

    private static boolean isWithinDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The separator is appended before the prefix test so a sibling such as /tmp/out2/a is not
        // taken as inside /tmp/out; canonical paths resolve .. and existing links first.
        String dirPrefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.equals(dirPath) || filePath.startsWith(dirPrefix);
    }

    private static int getPermissions(ZipArchiveEntry zipArchiveEntry) {
        // Keeps the low 12 bits, which hold the permission, setuid, setgid and sticky bits, so
        // mode 0100755 gives 0755.
        return zipArchiveEntry.getUnixMode() & 0xFFF;
    }

    private static boolean isSymlink(ZipArchiveEntry archiveEntry) {
        // s_type from /usr/include/sys/stat.h
        int s_type = (archiveEntry.getUnixMode() & 0xA000);
        return s_type == 0xA000;
    }

    //The Archive tool uses / to reference files within the archive while the installer will use
    //\\ on Windows
    private static String fixSlashes(String source) {
        return source.replace('/', File.separatorChar);
    }
}
