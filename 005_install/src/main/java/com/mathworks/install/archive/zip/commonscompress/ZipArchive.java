package com.mathworks.install.archive.zip.commonscompress;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.archive.Archive;
import com.mathworks.install.archive.ArchiveExtractor;
import com.mathworks.install.archive.MissingEntryException;
import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.io.FilenameUtils;

/**
 *  ZipArchive provides this functionality:
 *      Locates entries within a zip file
 *      Can selectively write those entries to disk
 */
final class ZipArchive implements Archive {

    private final ArchiveExtractor extractor;
    private final ZipFile zipFile;
    private final File file;

    ZipArchive(ArchiveExtractor extractor, File archiveFile) throws IOException {
        this.extractor = extractor;
        this.zipFile = new ZipFile(archiveFile);
        this.file = archiveFile;
    }

    /**
     * Opens a Inputstream to read the contents of {@code zipEntry},
     * caller is responsible for closing this inputstream
     * @param zipEntry  the name of the zip entry
     * @return  Inputstream used to read the specified {@code zipEntry}
     * @throws IOException if the zip entry cannot be found in the archive
     */
    public InputStream getInputStream(String zipEntry) throws IOException {

        // Get the file in the zip file
        ZipArchiveEntry entry = zipFile.getEntry(zipEntry);
        if (entry == null) {

            // It is not found, but this could be because the zipEntry includes
            // some combination of / and \ where zip compression always uses / only.
            entry = zipFile.getEntry(FilenameUtils.separatorsToUnix(FilenameUtils.normalize(zipEntry)));
            if (entry == null) {
                throw new MissingEntryException(zipEntry);
            }
            return zipFile.getInputStream(entry);
        }
        return zipFile.getInputStream(entry);
    }

    public void extract(File destRoot, String[] filesToExtract, InstallFlowControlHandler flowControlHandler, InstallStatusObserver... statusObservers) throws IOException, InterruptedException {
        extractor.extract(this, destRoot, filesToExtract, flowControlHandler, statusObservers);
    }

    public File getFile(){
        return file;
    }

    public void closeQuietly() {
        ZipFile.closeQuietly(zipFile);
    }
}
