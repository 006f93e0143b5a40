/*
 * Builds the two archive-extraction commands a user-application install uses, both backed by one
 * private command class. The deploy command unpacks the bundle into the folder held by the
 * location model, then deletes the manifest and the agent-only files from that folder; its undo
 * deletes the whole folder. The uninstaller command unpacks only and its undo does nothing. The
 * folder is read from the model each time a command runs, so the model may change between creating
 * a command and running it.
 */
package com.mathworks.installagent.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.archive.ArchiveInputStreamExtractor;
import com.mathworks.install.command.Command;
import com.mathworks.wizard.model.Model;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UserAppInstallationCommandFactoryImpl implements UserAppInstallationCommandFactory {

    /**
     * Extracts the whole bundle, then deletes the manifest and the files only the agent reads;
     * undo deletes the application folder.
     */
    public Command createDeployUserApplicationCommand(final File bundle, final Model<File> installLocation,
                                                      final ArchiveInputStreamExtractor extractor,
                                                      final String manifestName,
                                                      final List<String> filesUsedByInstallAgent) {
        // Copied so that adding the manifest name leaves the caller's list unchanged; each name is
        // later resolved against the install folder, so "lib/agent.jar" removes
        // folder/lib/agent.jar.
        final List<String> agentFiles = new ArrayList<String>(filesUsedByInstallAgent);
        agentFiles.add(manifestName);
        return new ExtractCommand(bundle, installLocation, extractor, agentFiles, true);
    }

    public Command createExtractAppUninstallerCommand(final File uninstallerZip, final Model<File> installLocation,
                                                      final ArchiveInputStreamExtractor extractor) {
        // An empty list means nothing is deleted after extraction, and false means undo leaves the
        // folder and its contents in place.
        return new ExtractCommand(uninstallerZip, installLocation, extractor, Collections.<String>emptyList(), false);
    }

    private static final class ExtractCommand implements Command {
        private final File archive;
        private final Model<File> installLocation;
        private final ArchiveInputStreamExtractor extractor;
        private final List<String> filesToRemove;
        private final boolean undoDeletesFolder;

        ExtractCommand(final File archive, final Model<File> installLocation, final ArchiveInputStreamExtractor extractor,
                       final List<String> filesToRemove, final boolean undoDeletesFolder) {
            this.archive = archive;
            this.installLocation = installLocation;
            this.extractor = extractor;
            this.filesToRemove = filesToRemove;
            this.undoDeletesFolder = undoDeletesFolder;
        }

        public void execute(final String arch, final File installRoot, final InstallFlowControlHandler handler)
                throws IOException, InterruptedException {
            final File folder = installLocation.get();
            // forceMkdir creates missing parent folders and throws IOException when it cannot, so
            // the extractor always gets an existing folder.
            FileUtils.forceMkdir(folder);
            // try-with-resources closes the archive stream even when the extractor throws, and
            // that exception then ends execute before any deletion.
            try (InputStream in = new FileInputStream(archive)) {
                extractor.extract(in, folder, handler);
            }
            // Runs only after a complete extraction; deleteQuietly reports no error for names the
            // archive did not contain.
            for (final String name : filesToRemove) {
                FileUtils.deleteQuietly(new File(folder, name));
            }
        }

        public void undo(final String arch, final File installRoot, final InstallFlowControlHandler handler) {
            // The location is read again here, so undo deletes whatever folder the model holds
            // now; deleteQuietly throws no IOException, which the signature does not allow.
            if (undoDeletesFolder) {
                FileUtils.deleteQuietly(installLocation.get());
            }
        }
    }
}
