package com.mathworks.installwizard.command;

import com.mathworks.install.InstallerRequirements;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.instutil.ProcessExecutorImpl;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeoutException;

/**
 * Only the per-user check does real work here. anyMatlabRunning always returns false.
 */
public final class RequirementsUnix implements InstallerRequirements {

    @Override
    public boolean userIsAdmin() {
        return true;
    }

    @Override
    public boolean isSpecificMatlabRunningForUser(
            final String softwareRootFolder,
            final ExecutorService executorService) {

        final String arch = new PlatformImpl().getArchString();
        final String username = System.getProperty("user.name");

        // Relative executable path appended to the root, e.g. root + "/bin/<arch>/MATLAB".
        final String matlabExecutable = File.separator + "bin" + File.separator + arch + File.separator + "MATLAB";

        // The leading backslash stops the shell expanding a "ps" alias. -ocommand prints only the
        // command line of each of the user's processes.
        final String[] psCommand = { "/bin/sh", "-c", "\\ps -ocommand -u" + username };

        boolean running = false;

        final FileSystem fs = FileSystems.getDefault();

        final Path userMatlab = fs.getPath(softwareRootFolder, matlabExecutable);
        try {
            final List<String> paths = ProcessExecutorImpl.executeTaskWithOutput(psCommand, executorService);

            if (paths.size() > 0) {
                // Drop the ps header line; the rest are process command lines
                paths.remove(0);
            }

            for (String line : paths) {
                // The first whitespace-delimited token is taken as the executable path.
                final String[] tokens = line.split("\\s");
                final Path matlabProc = fs.getPath(tokens[0]);

                // Skip executables we do not have permission to read
                if (Files.isReadable(matlabProc)) {
                    // Because we may be referring to separate hard links, or different mount points, compare the
                    // files using isSameFile instead of a string compare
                    running = Files.isSameFile(matlabProc, userMatlab);
                    // Stops at the first match, so a later non-matching line cannot reset the
                    // result.
                    if (running) {
                        break;
                    }
                }
            }
        } catch (final IOException e) {
            // Processes could not be checked; report what was found so far
        } catch (TimeoutException | ExecutionException e) {
            // No-op
        }

        // False when ps fails, times out or finds no matching executable.
        return(running);
    }

    @Override
    public boolean anyMatlabRunning() {
        return false;
    }

}
