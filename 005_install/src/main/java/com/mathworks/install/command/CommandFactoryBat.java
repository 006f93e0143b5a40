package com.mathworks.install.command;

import com.mathworks.install.InstallOption;
import com.mathworks.install.service.Service;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Machine;

/**
 * Factory of batch (test) installs, chosen by the "bat" property on any platform: the
 * Windows-only steps, the license service and symbolic links do nothing.
 */
final class CommandFactoryBat extends AbstractNonWindowsCommandFactory {
    CommandFactoryBat(final FilePermissions filePermissions, final Machine machine, final IO io) {
        super(filePermissions, machine, io);
    }

    public Command createInstallLicenseManagerServiceCommand(final InstallOption installOption, final Service lmService) {
        return new NoOpCommand();
    }

    public Command createSymbolicLinkCommand(final InstallOption installOption, final String command) {
        return new NoOpCommand();
    }
}
