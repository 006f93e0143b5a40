/*
 * Uses reg.exe to write the class id as the default value of the program id's CLSID key under
 * HKCR, and deletes the whole program id key on undo. A failed add only raises an alert, so the
 * install carries on; the delete's exit code is ignored.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.resources.InstallResourceKeys;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.IOException;

/**
 * Registers the automation server's program id with its class id in the Windows registry, and
 * removes it again on undo.
 */
final class OLERegisterCommand implements Command {
    private final String progId;
    private final String classId;
    private final AppLogger appLogger;

    OLERegisterCommand(final String progId, final String classId, final String directory, final AppLogger appLogger) {
        this.progId = progId;
        this.classId = classId;
        this.appLogger = appLogger;
    }

    public void execute(final String arch, final File installRoot, final InstallFlowControlHandler handler)
            throws IOException, InterruptedException {
        // /ve selects the key's default value and /f overwrites without asking; progId "A.B" gives
        // key HKCR\A.B\CLSID.
        if (run("reg", "add", "HKCR\\" + progId + "\\CLSID", "/ve", "/d", classId, "/f") != 0) {
            handler.alert(InstallResourceKeys.MATLAB_OLE_TITLE.getString(), InstallResourceKeys.MATLAB_OLE_MESSAGE.getString());
        }
    }

    public void undo(final String arch, final File installRoot, final InstallFlowControlHandler handler)
            throws IOException, InterruptedException {
        run("reg", "delete", "HKCR\\" + progId, "/f");
    }

    private int run(final String... command) throws IOException, InterruptedException {
        appLogger.logMsg("Running " + String.join(" ", command));
        // The child shares the installer's console, and the call blocks until it ends and then
        // returns its exit code.
        return new ProcessBuilder(command).inheritIO().start().waitFor();
    }
}
