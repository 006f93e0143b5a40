/*
 * Runs regsvr32 from the system folder on each matching file, silently, with a one-minute limit
 * per run, and on timeout asks the handler whether to try again.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.resources.InstallResourceKeys;
import com.mathworks.instutil.ProcessExecutor;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeoutException;

import org.apache.commons.io.filefilter.FileFilterUtils;

/**
 * Registers (and unregisters) DLL and OCX files with regsvr32 of the system folder. A registration
 * that times out is offered again.
 */
final class DllRegisterer implements FileProcessor {
    /**
     * 60000 ms, one minute per regsvr32 run.
     */
    private static final long TIMEOUT_MILLIS = 60000;

    private final ProcessExecutor processExecutor;
    private final SystemDirectoryProvider systemDirectoryProvider;
    private final AppLogger appLogger;

    DllRegisterer(final ProcessExecutor processExecutor, final ExecutorService executorService,
                  final SystemDirectoryProvider systemDirectoryProvider, final AppLogger appLogger) {
        this.processExecutor = processExecutor;
        this.systemDirectoryProvider = systemDirectoryProvider;
        this.appLogger = appLogger;
    }

    public void processFile(final File sourceFile, final File destinationDirectory, final InstallFlowControlHandler handler)
            throws IOException, InterruptedException {
        // /s suppresses regsvr32's message boxes.
        run(handler, sourceFile, "/s");
    }

    public void undoProcessFile(final File sourceFile, final File destinationDirectory, final InstallFlowControlHandler handler)
            throws IOException, InterruptedException {
        // /u makes regsvr32 unregister the file.
        run(handler, sourceFile, "/s", "/u");
    }

    private void run(final InstallFlowControlHandler handler, final File file, final String... options)
            throws IOException, InterruptedException {
        final String[] command = new String[options.length + 2];
        // An absolute path, so the copy in the system folder runs whatever the search path holds.
        command[0] = new File(systemDirectoryProvider.getSystemDirectory(), "regsvr32.exe").getAbsolutePath();
        System.arraycopy(options, 0, command, 1, options.length);
        command[command.length - 1] = file.getAbsolutePath();
        try {
            final int result = processExecutor.executeWithTimeout(command, TIMEOUT_MILLIS);
            // A non-zero exit code is only logged, never reported to the handler.
            appLogger.logMsg("regsvr32 " + file + " returned " + result);
        } catch (TimeoutException e) {
            // Only a timeout leads to the retry prompt; if the handler declines, the file is left
            // as it is and processing continues without an exception.
            if (handler.shouldRetry(InstallResourceKeys.DLL_REGISTRATION_TIMEOUT_TITLE.getString(),
                                    InstallResourceKeys.DLL_REGISTRATION_TIMEOUT_MESSAGE.getString(file.getName()), e)) {
                // Each retry repeats the same command in a new stack frame and may wait another
                // full minute.
                run(handler, file, options);
            }
        }
    }

    public FilenameFilter getFilenameFilter() {
        // Both suffix matches are case-sensitive.
        return FileFilterUtils.orFileFilter(FileFilterUtils.suffixFileFilter(".dll"), FileFilterUtils.suffixFileFilter(".ocx"));
    }
}
