package com.mathworks.installagent.command;

import com.mathworks.install.archive.ArchiveInputStreamExtractor;
import com.mathworks.install.command.Command;
import com.mathworks.wizard.model.Model;

import java.io.File;
import java.util.List;

/**
 * Commands that put a user application from its bundle into the folder the location model holds
 * when they run.
 */
public interface UserAppInstallationCommandFactory {

    Command createDeployUserApplicationCommand(File bundle, Model<File> installLocation,
                                               ArchiveInputStreamExtractor extractor, String manifestName,
                                               List<String> filesUsedByInstallAgent);

    Command createExtractAppUninstallerCommand(File uninstallerZip, Model<File> installLocation,
                                               ArchiveInputStreamExtractor extractor);
}
