/*
 * Reports disk figures for the folder now held in the install folder model, rereading the model on
 * each call so the answers follow the user's edits. Byte counts from the installer and the file
 * system become whole megabytes through integer division.
 */
package com.mathworks.installwizard.model;

import com.mathworks.install.SoftwareManager;
import com.mathworks.instutil.FolderUtils;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;

import java.io.File;
import java.io.IOException;

/**
 * File system model implementation for the installer environment.
 *
 */
final class FileSystemImpl implements FileSystem {
    private final SoftwareManager install;
    private final DefaultedModel<String> installFolderModel;
    private final FolderUtils folderUtils;

    FileSystemImpl(final SoftwareManager install,
                   final DefaultedModel<String> installFolderModel,
                   final FolderUtils folderUtils) {
        this.install = install;
        this.installFolderModel = installFolderModel;
        this.folderUtils = folderUtils;
    }

    @Override
    public long getMegabytesRequired() {
        final long megabytesRequired = install.getBytesRequired(getInstallFolder()) / (1024 * 1024);
        // A negative result from the installer is clamped to zero.
        return megabytesRequired >= 0 ? megabytesRequired : 0;
    }

    @Override
    public long getMegabytesAvailable() throws IOException {
        File installFolder = getInstallFolder();
        // Reads usable space from the nearest existing ancestor because the chosen folder need not
        // exist yet; if no ancestor exists, it reports 0.
        return (folderUtils.firstExistingDirectoryExists(installFolder))
                ? folderUtils.getFirstExistingDirectory(installFolder).getUsableSpace() / (1024 * 1024)
                : 0;
    }

    private File getInstallFolder() {
        return new File(installFolderModel.get());
    }
    
    public long getMegabytesToDownload() {
        return install.getDownloadSize(getInstallFolder()) / (1024 * 1024);
    }
    
}
