/*
 * Installs or uninstalls .ocx and .dll files by passing each one to native code, with two boolean
 * options passed as 0 or 1. processFile and undoProcessFile both log the file and flags, then call
 * the matching native routine with the file's absolute path and a StringBuffer. When the returned
 * status is 0, they raise an alert with the buffer's text. getFilenameFilter picks which files are
 * sent here; the output folder argument is not used.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

final class MBCFileInstaller implements FileProcessor {
    /**
     * Stored as 0 or 1 because the native routines take int flags.
     */
    private final int copyToSystemDirectory, register;

    private final AppLogger appLogger;

    MBCFileInstaller(boolean copyToSystemDir, boolean registerFiles, AppLogger logger) {
        this.copyToSystemDirectory = copyToSystemDir ? 1 : 0;
        this.register = registerFiles ? 1 : 0;
        this.appLogger = logger;
    }

    @Override
    public void processFile(File file, File outputFolder, InstallFlowControlHandler r) throws IOException, InterruptedException {
        StringBuffer result = new StringBuffer();

        appLogger.logMsg("Installing special MBC files");
        appLogger.debugMsg("File: " + file.getName() +
                " copytosys: " + Integer.toString(copyToSystemDirectory) + " register: " +
                Integer.toString(register));
        // The copy-to-system flag is passed twice and also fills the registerAdmhub argument.
        int status = installMBCSystemFiles(file.getAbsolutePath(),
                copyToSystemDirectory,
                register,
                copyToSystemDirectory,
                result);
        // Status 0 raises an alert with whatever text the buffer holds; any other status gives no
        // alert here.
        if (status == 0) {
            r.alert(result.toString());
        }
    }

    @Override
    public void undoProcessFile(File file, File outputFolder, InstallFlowControlHandler r) throws IOException, InterruptedException {

        StringBuffer result = new StringBuffer();

        appLogger.logMsg("Uninstalling special MBC files");
        appLogger.debugMsg("File: " + file.getName() +
                " copytosys: " + Integer.toString(copyToSystemDirectory) + " register: " +
                Integer.toString(register));

        int status = uninstallMBCSystemFiles(file.getAbsolutePath(),
                copyToSystemDirectory,
                register,
                copyToSystemDirectory,
                result);

        if (status == 0) {
            r.alert(result.toString());
        }
    }

    @Override
    public FilenameFilter getFilenameFilter(){
        // suffixFileFilter matches case-sensitively by default, so names ending in .OCX or .DLL
        // are not selected.
        final IOFileFilter ocxFilter = FileFilterUtils.suffixFileFilter(".ocx");
        final IOFileFilter dllFilter = FileFilterUtils.suffixFileFilter(".dll");

        final FilenameFilter orFilter = FileFilterUtils.orFileFilter(ocxFilter, dllFilter);
        return orFilter;
    }

    private static native int installMBCSystemFiles(String srcName,
                                                    int copyToSys,
                                                    int register,
                                                    int registerAdmhub,
                                                    StringBuffer readme);

    private static native int uninstallMBCSystemFiles(String srcName,
                                                      int copyToSys,
                                                      int register,
                                                      int registerAdmhub,
                                                      StringBuffer reason);
}
