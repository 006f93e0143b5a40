/*
 * Creates the FileSystem view that reports disk figures for an installer and an install folder
 * model.
 */
package com.mathworks.installwizard.model;

import com.mathworks.install.SoftwareManager;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;

public interface InstallFileSystemFactory {

    FileSystem createFileSystem(SoftwareManager install, DefaultedModel<String> installFolderModel);
}
