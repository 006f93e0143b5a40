/*
 * Creates FileSystemImpl objects, each combining the caller's installer and folder model with the
 * one FolderUtils this factory holds.
 */
package com.mathworks.installwizard.model;

import com.google.inject.Inject;
import com.mathworks.install.SoftwareManager;
import com.mathworks.instutil.FolderUtils;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;

final class InstallFileSystemFactoryImpl implements InstallFileSystemFactory {

    private final FolderUtils folderUtils;

    /**
     * Guice supplies FolderUtils through this constructor, and every FileSystem this factory
     * creates shares that instance.
     */
    @Inject
    InstallFileSystemFactoryImpl(final FolderUtils folderUtils) {
        this.folderUtils = folderUtils;
    }

    @Override
    public FileSystem createFileSystem(final SoftwareManager install, final DefaultedModel<String> installFolderModel) {
        return new FileSystemImpl(install, installFolderModel, folderUtils);
    }
}
