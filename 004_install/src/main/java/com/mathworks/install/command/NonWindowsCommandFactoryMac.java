/*
 * Supplies the Mac-specific commands on top of the shared non-Windows factory. Symbolic link
 * creation becomes a no-op. License manager service installation is handed to a Mac command built
 * from the same IO and permission helpers passed to the base constructor.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallOption;
import com.mathworks.install.service.Service;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Machine;

/**
 * Mac variant of the non-Windows command factory: the license manager is installed as a startup
 * item.
 */
final class NonWindowsCommandFactoryMac extends AbstractNonWindowsCommandFactory {

    private final IO io;
    private final FilePermissions filePermissions;

    NonWindowsCommandFactoryMac(FilePermissions filePermissions, Machine machine, IO fileUtils) {
        super(filePermissions, machine, fileUtils);
        // These copies of the constructor arguments are kept because the Mac license manager
        // command needs them when it is created.
        this.io = fileUtils;
        this.filePermissions = filePermissions;
    }

    @Override
    public Command createSymbolicLinkCommand(InstallOption installOption, String intoDir) {
        return new NoOpCommand();
    }

    @Override
    public Command createInstallLicenseManagerServiceCommand(InstallOption installOption, Service lmService) {
        return new InstallLicenseManagerServiceCommandMac(installOption, io, filePermissions);
    }
}
