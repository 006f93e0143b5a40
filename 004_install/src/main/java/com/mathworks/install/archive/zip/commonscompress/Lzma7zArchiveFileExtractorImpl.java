/*
 * Extracts a .7z archive by running a bundled 7z.exe as a child process instead of decoding it in
 * Java, and works only when the host architecture is WIN64. The constructor fixes the executable
 * path under the given root and records whether the host is WIN64. extract then checks the archive
 * and the executable, builds the command line, runs it under a timeout and maps the process exit
 * value through the ExitCode enum. Any outcome other than a zero exit value, including validation
 * failures, timeouts and other exceptions, ends as an IOException whose message carries the
 * matching ExitCode text.
 */
package com.mathworks.install.archive.zip.commonscompress;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.archive.ArchiveFileExtractor;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.Arch;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.instutil.ProcessExecutor;
import com.mathworks.instutil.ProcessExecutorImpl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * .7z archive extractor using binary from 7-Zip
 */

class Lzma7zArchiveFileExtractorImpl implements ArchiveFileExtractor {

    ///////////////////////////////////////////////////////////////////////
    /// Fields
    ///////////////////////////////////////////////////////////////////////
    private static final String EXTRACT_CMD = "x";
    /**
     * The prefix is joined to the output path with no space, because 7-Zip takes its output folder
     * in that form, for example -oC:\out.
     */
    private static final String OUT_DIR = "-o";
    /**
     * Answers yes to every 7-Zip prompt, such as an overwrite question, so the child process does
     * not stop to wait for input.
     */
    private static final String ASSUME_YES = "-y";
    /**
     * 5 * 60 * 1000 = 300,000, computed as an int and then widened to long; this is the timeout
     * passed to executeWithTimeout.
     */
    private static final long FIVE_MINUTES = 5 * 60 * 1000;

    private final boolean isWin64;
    private final String win7zExe;


    ///////////////////////////////////////////////////////////////////////
    /// Constructor
    ///////////////////////////////////////////////////////////////////////
    Lzma7zArchiveFileExtractorImpl(String root) {
        // Worked out once per instance, so on any other architecture validate rejects every
        // archive this instance is given.
        isWin64 = new PlatformImpl().getArch().equals(Arch.WIN64);
        // The path always uses the WIN64 folder name. A null root is concatenated as the text
        // null, so the resulting path does not exist and validate fails.
        win7zExe = root + "\\bin\\" + Arch.WIN64.getString() + "\\7z.exe";
    }


    ///////////////////////////////////////////////////////////////////////
    /// Private Methods
    ///////////////////////////////////////////////////////////////////////
    private void validate(File archive) throws IOException {
        // The archive must be an existing regular file that this process can read; a directory or
        // a missing file fails here.
        boolean is7zValid = archive.isFile() && archive.canRead();
        boolean is7zExePresent = (new File(win7zExe)).exists();
        // All three checks raise the same exception, and extract reports any of them as
        // SSI_VALIDATION_ERROR.
        if (!isWin64 || !is7zValid || !is7zExePresent) {
            throw new IOException("7z pre-extract validation failed");
        }
    }

    /**
     * Builds the arguments 7z.exe x <archive> -o<outDir> -y as separate array elements, so each
     * path stays one argument even if it contains spaces.
     */
    private String[] commandArray(File archive, File outDir) {
        List<String> cmdArray = new ArrayList<String>();
        cmdArray.add(win7zExe);
        cmdArray.add(EXTRACT_CMD);
        cmdArray.add(archive.getPath());
        cmdArray.add(OUT_DIR + outDir.getPath());
        cmdArray.add(ASSUME_YES);
        return cmdArray.toArray(new String[cmdArray.size()]);
    }


    ///////////////////////////////////////////////////////////////////////
    /// ArchiveFileExtractor Interface
    ///////////////////////////////////////////////////////////////////////
    @Override
    public void extract(File archive, File outDir, InstallFlowControlHandler flowControl, InstallStatusObserver... observers ) throws IOException, InterruptedException {
        // Starts as UNDEFINED. An Error, which none of the catch blocks handles, leaves it
        // UNDEFINED, and the IOException thrown in finally then replaces that Error.
        ExitCode ec = ExitCode.UNDEFINED;
        try {
            validate(archive);
            ProcessExecutor pe = new ProcessExecutorImpl();
            int ret = pe.executeWithTimeout(
                    commandArray(archive, outDir),
                    FIVE_MINUTES);
            // Example: exit value 1 maps to WARNING, which is not NO_ERROR, so even a non-fatal
            // 7-Zip warning fails the extraction. A value with no constant, such as 3, maps to
            // UNDEFINED.
            ec = ExitCode.byValue(ret);
        } catch (IOException e) {
            // Catches both a validate failure and any IOException raised while running the
            // process, so both are reported as a validation error.
            ec = ExitCode.SSI_VALIDATION_ERROR;
        } catch (TimeoutException e) {
            ec = ExitCode.SSI_TIMEOUT_ERROR;
        } catch (Exception e) {
            // Catches any other checked or runtime exception.
            ec = ExitCode.SSI_UNKNOWN_ERROR;
        } finally {
            // The throw in finally is the method's only failure signal: with NO_ERROR the method
            // returns normally, and with any other code it throws.
            if (ec != ExitCode.NO_ERROR)
                throw new IOException("7z extract failed: " + ec.getMessage());
        }
    }

    /**
     * Pairs 7-Zip's process exit values (0, 1, 2, 7, 8, 255) with messages. It also holds negative
     * codes that extract assigns itself when a step fails before or around the process.
     */
    private enum ExitCode {
        NO_ERROR(0, "7z: No Error"),
        WARNING(1, "7z: Warning (Non fatal error)"),
        FATAL_ERROR(2, "7z: Fatal error"),
        CLI_ERROR(7, "7z: Command line error"),
        MEM_ERROR(8, "7z: Not enough memory for operation"),
        STOP_PROCESS(255, "7z: User stopped the process"),
        SSI_UNKNOWN_ERROR(-1, "SSI: Unknown error"),
        SSI_VALIDATION_ERROR(-2, "SSI: Validation error"),
        SSI_TIMEOUT_ERROR(-3, "SSI: Timeout error"),
        UNDEFINED(-99, "Undefined");

        private final int value;
        private final String message;
        ExitCode(int value, String message) {
            this.value = value;
            this.message = message;
        }
        public String getMessage() {
            return message;
        }
        /**
         * A linear scan in which the first match wins. A value with no matching constant yields
         * UNDEFINED rather than null, so callers never receive null.
         */
        public static ExitCode byValue(int value) {
            for (ExitCode ec : ExitCode.values()) {
                if (ec.value == value) {
                    return ec;
                }
            }
            return UNDEFINED;
        }
    }

}
