/*
 * Supplies the Linux forms of two install commands: a license-manager service step that does
 * nothing, and a step that links a program name in the option's folder to the file of that name
 * under the installation's bin folder. Undo works out the link path again from the same option and
 * name, so execute and undo agree without shared state.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.InstallOption;
import com.mathworks.install.service.Service;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Machine;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.IOException;

/**
 * Linux factory: symbolic links from the option's folder (e.g. /usr/local/bin) to the commands in
 * the installation's bin folder. Linux has no license manager service to set up.
 */
final class NonWindowsCommandFactoryLinux extends AbstractNonWindowsCommandFactory {
    private final IO io;
    private final AppLogger appLogger;

    NonWindowsCommandFactoryLinux(final FilePermissions filePermissions, final Machine machine, final IO io, final AppLogger appLogger) {
        super(filePermissions, machine, io);
        this.io = io;
        this.appLogger = appLogger;
    }

    /**
     * Returns a new NoOpCommand, so both execute and undo of this step leave the system as it is.
     */
    public Command createInstallLicenseManagerServiceCommand(final InstallOption installOption, final Service lmService) {
        return new NoOpCommand();
    }

    public Command createSymbolicLinkCommand(final InstallOption installOption, final String command) {
        return new Command() {
            public void execute(final String arch, final File installRoot, final InstallFlowControlHandler handler)
                    throws IOException, InterruptedException {
                final File link = new File(installOption.getContext(), command);
                appLogger.logMsg("Creating symbolic link " + link);
                // Target and link are both made absolute; for root /r and command "x", the link
                // context/x points at /r/bin/x.
                io.createSymLink(new File(new File(installRoot, "bin"), command).getAbsolutePath(), link.getAbsolutePath());
            }

            public void undo(final String arch, final File installRoot, final InstallFlowControlHandler handler) {
                final File link = new File(installOption.getContext(), command);
                appLogger.logMsg("Deleting symbolic link " + link);
                // Undo removes only the link; the file it pointed to in bin stays.
                io.deleteFile(link);
            }
        };
    }
}
