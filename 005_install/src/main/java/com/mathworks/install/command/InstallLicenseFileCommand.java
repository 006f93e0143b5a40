/*
 * Command that copies a license file to one or two places in the installation on execute and
 * deletes those places on undo. The option's context gives the source path and its type chooses
 * the targets.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.InstallOption;
import com.mathworks.install.InstallOptionType;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Machine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Copies the license file the option names into the installation: a client license under
 * licenses/, a server license to etc/license.dat. An option without a file writes nothing.
 */
final class InstallLicenseFileCommand implements Command {
    /**
     * Octal 0644: owner reads and writes, group and others read.
     */
    private static final int LICENSE_FILE_PERMISSIONS = 0644;

    private final InstallOption installOption;
    private final FilePermissions filePermissions;
    private final IO io;

    InstallLicenseFileCommand(final InstallOption installOption, final FilePermissions filePermissions, final Machine machine, final IO io) {
        this.installOption = installOption;
        this.filePermissions = filePermissions;
        this.io = io;
    }

    public void execute(final String arch, final File installRoot, final InstallFlowControlHandler handler) throws IOException {
        final String licenseFile = installOption.getContext();
        // A null context or a path that is not a regular file ends the command silently.
        if (licenseFile == null || !io.isFile(new File(licenseFile))) {
            return;
        }
        for (final File target : getTargets(installRoot, new File(licenseFile))) {
            // The parent folder is created first, because licenses/ or etc/ may not exist yet.
            io.createParentIfNecessary(target);
            io.copyFile(new File(licenseFile), target);
            // Permissions are set on every copy, whatever the source file had.
            filePermissions.setFilePermissions(target.getAbsolutePath(), LICENSE_FILE_PERMISSIONS);
        }
    }

    public void undo(final String arch, final File installRoot, final InstallFlowControlHandler handler) {
        final String licenseFile = installOption.getContext();
        // Unlike execute, this does not check that the source file still exists; only its name is
        // used to build the targets.
        if (licenseFile != null) {
            for (final File target : getTargets(installRoot, new File(licenseFile))) {
                io.deleteFile(target);
            }
        }
    }

    private Collection<File> getTargets(final File installRoot, final File licenseFile) {
        final Collection<File> targets = new ArrayList<File>();
        final InstallOptionType type = installOption.getType();
        // A server license skips this target; the client type and every other type, null included,
        // get licenses/<source file name>.
        if (type != InstallOptionType.SERVER_LICENSE_FILE) {
            targets.add(new File(new File(installRoot, "licenses"), licenseFile.getName()));
        }
        // A client license skips this target, so only SERVER_LICENSE_FILE and the other types
        // write etc/license.dat. Example: a client option with context "/tmp/a.lic" targets only
        // <root>/licenses/a.lic.
        if (type != InstallOptionType.CLIENT_LICENSE_FILE) {
            targets.add(new File(new File(installRoot, "etc"), "license.dat"));
        }
        return targets;
    }
}
