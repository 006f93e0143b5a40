/*
 * Command whose only effect is on uninstall, where it removes a fixed preferences folder derived
 * from the APPDATA environment variable.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.IOException;

/**
 * On uninstall, deletes the user's preference folder of the product (under %APPDATA%).
 */
final class DeletePreferencesCommand implements Command {
    private final IO io;
    private final AppLogger appLogger;

    DeletePreferencesCommand(final IO io, final AppLogger appLogger) {
        this.io = io;
        this.appLogger = appLogger;
    }

    /**
     * Does nothing, so install leaves preferences alone.
     */
    public void execute(final String arch, final File installRoot, final InstallFlowControlHandler handler) {
    }

    public void undo(final String arch, final File installRoot, final InstallFlowControlHandler handler) throws IOException {
        final String appData = System.getenv("APPDATA");
        // When APPDATA is unset, as on most non-Windows systems, nothing is deleted.
        if (appData != null) {
            // Example: APPDATA of C:\AppData\Roaming gives C:\AppData\Roaming\MathWorks\MATLAB;
            // neither installRoot nor arch affects the path.
            final File preferences = new File(new File(appData, "MathWorks"), "MATLAB");
            appLogger.logMsg("Deleting preferences " + preferences);
            io.deleteDirectory(preferences);
        }
    }
}
