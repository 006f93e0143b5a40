/*
 * Runs an MDWAS installer executable as an external process: with "-install" when a file is
 * processed, and with "-uninstall MDWAS_LocalService" when that is undone. Both paths build their
 * command through runMdwasInstaller, which logs the outcome and never rethrows, so a missing file,
 * a nonzero exit status or an exception only produces a log line. The filename filter it returns
 * accepts no file name.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.instutil.ProcessExecutor;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.io.filefilter.FileFilterUtils;

final class StartMdwasInstaller implements FileProcessor {
    private ProcessExecutor processExecutor;
    private final AppLogger appLogger;

    StartMdwasInstaller(ProcessExecutor processExecutor, AppLogger appLogger) {
        this.processExecutor = processExecutor;
        this.appLogger = appLogger;
    }

    @Override
    public void processFile(File mdwasInstaller, File binFolder, InstallFlowControlHandler flowControl) throws IOException, InterruptedException {
        appLogger.logMsg("Installing MDWAS service: " + mdwasInstaller.getName());

        runMdwasInstaller(mdwasInstaller, "-install");
    }

    private void runMdwasInstaller(File mdwasInstaller, String... args) {
        Collection<String> cmd = new ArrayList<String>();

        // Wraps the absolute path in double quote characters as one element, e.g. C:\a b\x.exe
        // becomes "C:\a b\x.exe".
        cmd.add('"' + mdwasInstaller.getAbsolutePath() + '"');
        cmd.addAll(Arrays.asList(args));

        // Arrays.toString gives a bracketed, comma-separated form such as ["C:\x.exe", -install],
        // used only in log messages.
        String cmdString = Arrays.toString(cmd.toArray());

        try {
            int status;
            // A missing installer is logged and skipped instead of being launched.
            if (Files.exists(mdwasInstaller.toPath())) {
                appLogger.logMsg("Running " + cmdString);

                // The returned exit status decides the log line: 0 counts as success, and any
                // other value is logged with the status.
                status = processExecutor.executeWithTimeout(cmd.toArray(new String[cmd.size()]));

                if (status == 0) {
                    appLogger.logMsg("Completed running " + cmdString);
                } else {
                    appLogger.logMsg("Error running " + cmdString + " status = " + status);
                }
            } else {
                appLogger.logMsg("Error running: " + cmdString + " does not exist");

            }
        } catch (Exception exception) {
            // Any exception from the launch or the wait is logged here and not propagated, so
            // processFile and undoProcessFile return normally after a failed run.
            appLogger.logMsg("Exception running " + cmdString + exception.toString());
        }
    }

    @Override
    public void undoProcessFile(File mdwasInstaller, File binFolder, InstallFlowControlHandler flowControl) throws IOException, InterruptedException {
        appLogger.logMsg("Uninstalling MDWAS service: " + mdwasInstaller.getName());
        runMdwasInstaller(mdwasInstaller, "-uninstall", "MDWAS_LocalService");
    }

    @Override
    public FilenameFilter getFilenameFilter() {
        // Commons IO's false filter rejects every name.
        return FileFilterUtils.falseFileFilter();
    }
}
