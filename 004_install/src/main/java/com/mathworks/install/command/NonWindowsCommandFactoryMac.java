package com.mathworks.install.command;

import com.mathworks.install.ApplicationSpecificCommand;
import com.mathworks.install.InstallOption;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Machine;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.ProcessExecutor;
import com.mathworks.instutil.logging.AppLogger;

/**
 * Mac variant of the non-Windows command factory; it carries a process executor and platform for
 * the commands it builds.
 */
final class NonWindowsCommandFactoryMac extends AbstractNonWindowsCommandFactory {

    private final ProcessExecutor processExecutor;
    private Platform platform;

    NonWindowsCommandFactoryMac(ProcessExecutor processExecutor, Platform platform, FilePermissions filePermissions, Machine machine, IO fileUtils, AppLogger appLogger, ApplicationSpecificCommand applicationSpecificCommand) {
        super(filePermissions, machine, fileUtils, appLogger, applicationSpecificCommand);
        this.processExecutor = processExecutor;
        this.platform = platform;
    }

    /**
     * No symbolic links are made here; the returned command does nothing.
     */
    @Override
    public Command createSymbolicLinkCommand(InstallOption installOption, String intoDir) {
        return new NoOpCommand();
    }

    /**
     * File associations run through the injected process executor.
     */
    @Override
    public final Command createFileAssociationsCommand(int[] ids) {
        return new FileAssociationsCommand(ids, appLogger, platform, processExecutor);
    }
}
