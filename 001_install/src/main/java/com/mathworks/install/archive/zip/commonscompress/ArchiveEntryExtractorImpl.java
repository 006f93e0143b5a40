/*
 * Writes one archive entry into an output directory. It resolves the entry's path against the
 * canonical output directory, then tells every observer about the file. It then creates a symbolic
 * link, a hard link or a regular file from the stream, depending on what kind of entry it is. For
 * regular files, progress is reported through an IOObserverAdapter that wraps the flow-control
 * handler and the observers.
 */
package com.mathworks.install.archive.zip.commonscompress;

import com.google.inject.Inject;
import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.status.IOObserverAdapter;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.IOObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

final class ArchiveEntryExtractorImpl implements ArchiveEntryExtractor {
    private final IO myIO;

    @Inject
    ArchiveEntryExtractorImpl(IO myIO) {
        this.myIO = myIO;
    }

    /**
     * Directory entries produce nothing. For every other entry, observers get the path before
     * anything is written, even when the hard-link branch later creates nothing.
     */
    public void extract(InputStream inputStream, ArchiveEntryAdapter archiveEntry, File outputDir, InstallFlowControlHandler installFlowControlHandler, InstallStatusObserver... observers) throws IOException, InterruptedException {
        if (!archiveEntry.isDirectory()) {
            File extractedFile = resolveInOutputDir(outputDir, archiveEntry.getName());
            for (InstallStatusObserver observer : observers) {
                observer.addFile(extractedFile);
            }

            // The link name read from the stream is used as given for the symlink's target.
            if (archiveEntry.isSymlink()) {
                myIO.createSymLink(archiveEntry.getLinkName(inputStream), extractedFile.getAbsolutePath());
            } else if (archiveEntry.isLink()) {
                File file = resolveInOutputDir(outputDir, archiveEntry.getLinkName(inputStream));
                if (null != file && file.exists()) {
                    File extractedLink = extractedFile;
                    File fileDirectory = extractedLink.getParentFile();
                    // Files.createLink does not create missing parent directories, so they are
                    // created here first.
                    if (null != fileDirectory && !fileDirectory.exists()) {
                        Files.createDirectories(fileDirectory.toPath());
                    }

                    Files.createLink(extractedLink.toPath(), file.toPath());
                }
            } else {
                // The entry's time and permissions are passed on, and the single IOObserverAdapter
                // forwards write progress to the handler and observers.
                myIO.createFileFromStream(inputStream, extractedFile, archiveEntry.getTime(), archiveEntry.getPermissions(), new IOObserver[]{new IOObserverAdapter(installFlowControlHandler, observers)});
            }
        }
    }

    private static String fixSlashes(String s) {
        return s.replace('/', File.separatorChar);
    }

    /**
     * The normalized path must stay under the canonical output directory. For example, with
     * outputDir /out, the name a/../../x normalizes to /x, which does not start with /out, so an
     * IOException is thrown. The parent is also canonicalized, so a parent directory that resolves
     * outside the output directory is rejected too.
     */
    private static File resolveInOutputDir(File outputDir, String name) throws IOException {
        File canonicalDir = outputDir.getCanonicalFile();
        Path base = canonicalDir.toPath();
        Path target = new File(canonicalDir, fixSlashes(name)).toPath().normalize();
        File parent = target.toFile().getParentFile();
        if (!target.startsWith(base) || parent == null || !parent.getCanonicalFile().toPath().startsWith(base)) {
            throw new IOException("Archive entry is outside of the target directory: " + name);
        }
        return target.toFile();
    }
}
