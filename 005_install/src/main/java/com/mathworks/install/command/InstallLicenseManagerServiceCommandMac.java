/*
 * Installs a license-manager startup item in /Library/StartupItems/MATLABLmgr and leaves it in
 * place on undo. execute creates that folder as root if it is missing, then handles the startup
 * script and StartupParameters.plist the same way. Each file is prepared from its copy under
 * <installRoot>/etc/MATLABLmgr in a fresh temporary directory, next to a timestamped backup of any
 * file already installed. Everything in that directory is then copied as root into the startup
 * folder, and the directory is deleted.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.InstallOption;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.IOObserver;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;

final class InstallLicenseManagerServiceCommandMac implements Command {

    static final String LMGR_STARTUP_NAME = "MATLABLmgr";
    static final String STARTUP_PARAMETERS_PLIST_NAME = "StartupParameters.plist";
    static final File STARTUP_ITEMS_FOLDER = new File(new File(File.separator + "Library"), "StartupItems");
    static final File LMGR_STARTUP_FOLDER = new File(STARTUP_ITEMS_FOLDER, LMGR_STARTUP_NAME);
    static final File TARGET_LMGR_STARTUP_FILE = new File(LMGR_STARTUP_FOLDER, LMGR_STARTUP_NAME);
    static final File TARGET_STARTUP_PARAMETERS_PLIST_FILE = new File(LMGR_STARTUP_FOLDER, STARTUP_PARAMETERS_PLIST_NAME);

    static final String PATH_TO_MATLAB_TEMPLATE = "<PATH_TO_MATLAB>";
    static final String USER_NAME_FOR_LICENSE_MANAGER_TEMPLATE = "<USER_NAME_FOR_LICENSE_MANAGER>";
    private static final String BACKUP_FILE_DATE_PATTERN = "yyyyMMdd-HHmmss";
    private static final String BACKUP_FILE_EXTENSION_PREFIX = ".bak-";

    private final InstallOption installOption;
    private final IO myIO;
    private final FilePermissions fp;

    InstallLicenseManagerServiceCommandMac(InstallOption installOption, IO io, FilePermissions fp) {
        this.installOption = installOption;
        this.myIO = io;
        this.fp = fp;
    }

    @Override
    public void execute(String arch, File installRoot, InstallFlowControlHandler r) throws IOException, InterruptedException {
        // The folder must exist before the root copies below write into it.
        createStartupItemsFolder(LMGR_STARTUP_FOLDER);
        createLmgrStartupFile(installRoot);
        createStartupParametersPlistFile(installRoot);
    }

    private void createStartupItemsFolder(File startupItemsFolder) {
        if (!startupItemsFolder.isDirectory()) {
            myIO.mkdirAsRoot(startupItemsFolder.getAbsolutePath());
        }
    }

    private void createLmgrStartupFile(File installRoot) throws IOException, InterruptedException {
        // check if MATLABLmgr already exists in the startup items folder. If so, we will back up the old file
        File tempBackupDirectory = createTmpDir();
        // The backup is placed in the staging directory, so it is copied into the startup folder
        // alongside the new file, and the old version stays there.
        createBackupFileIfExists(TARGET_LMGR_STARTUP_FILE, tempBackupDirectory);
        final File matlableMgrTemplate = getFileInLicenseManagerStartupDirectory(installRoot, LMGR_STARTUP_NAME);

        // Do the replacement
        final String contents = replacePathAndUsernameInString(installRoot, installOption.getContext(), myIO.readFileToString(matlableMgrTemplate));

        File output = new File(tempBackupDirectory, LMGR_STARTUP_NAME);
        // Mode 0755 makes the script readable and executable by everyone and writable only by its
        // owner.
        myIO.writeStringToFile(contents, output, 0L, 0755, new IOObserver[0]);

        // Now elevate privileges and do the install
        Iterator<File> files = FileUtils.iterateFiles(tempBackupDirectory, null, false);
        while (files.hasNext()) {
            File file = files.next();
            File target = new File(LMGR_STARTUP_FOLDER, file.getName());
            myIO.cpFileAsRoot(file.getAbsolutePath(), target.getAbsolutePath());
        }
        FileUtils.deleteDirectory(tempBackupDirectory);
    }

    private static String replacePathAndUsernameInString(File installRoot, String userName, String contents) throws IOException {
        // Backslashes are doubled because replaceAll treats them as escapes in the replacement; a
        // path a\b is passed as a\\b so that a\b is written.
        String mungedPath = installRoot.getAbsolutePath().replaceAll("\\\\", "\\\\\\\\");
        contents = contents.replaceAll(PATH_TO_MATLAB_TEMPLATE, mungedPath);
        contents = contents.replaceAll(USER_NAME_FOR_LICENSE_MANAGER_TEMPLATE, userName);
        return contents;
    }

    private void createStartupParametersPlistFile(File installRoot) throws IOException {

        File tempBackupdir = createTmpDir();
        createBackupFileIfExists(TARGET_STARTUP_PARAMETERS_PLIST_FILE, tempBackupdir);


        final File orig = getFileInLicenseManagerStartupDirectory(installRoot, STARTUP_PARAMETERS_PLIST_NAME);
        File output = new File(tempBackupdir, STARTUP_PARAMETERS_PLIST_NAME);
        myIO.copyFile(orig, output);
        // Mode 0644 makes the file readable by everyone and writable only by its owner, with no
        // execute bit.
        fp.setFilePermissions(output.getAbsolutePath(), 0644);

        // now elevate privileges and add the files
        Iterator<File> files = FileUtils.iterateFiles(tempBackupdir, null, false);
        while (files.hasNext()) {
            File file = files.next();
            File target = new File(LMGR_STARTUP_FOLDER, file.getName());
            myIO.cpFileAsRoot(file.getAbsolutePath(), target.getAbsolutePath());
        }
        FileUtils.deleteDirectory(tempBackupdir);
    }

    private static File getFileInLicenseManagerStartupDirectory(File installRoot, String fileName) {
        File etc = new File(installRoot, "etc");
        File startupFolder = new File(etc, LMGR_STARTUP_NAME);
        return new File(startupFolder, fileName);
    }

    @Override
    public void undo(String arch, File installRoot, InstallFlowControlHandler r) throws IOException, InterruptedException {
        // do not return the startup file back to the original state
    }

    private void createBackupFileIfExists(File target, File tempBackupdir) throws IOException {
        if (target.exists()) {
            File backupFile = getBackupFile(target, tempBackupdir);
            myIO.copyFile(target, backupFile);
        }
    }

    private File getBackupFile(File targetFile, File tempDir) {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(BACKUP_FILE_DATE_PATTERN);
        // The name is the target's name, then .bak-, then a yyyyMMdd-HHmmss timestamp, so backups
        // from later runs keep earlier ones unless two runs fall in the same second.
        return new File(tempDir, targetFile.getName().concat(BACKUP_FILE_EXTENSION_PREFIX).concat(format.format(date)));
    }

    private File createTmpDir() {
        String tmpBase = System.getProperty("java.io.tmpdir");
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(BACKUP_FILE_DATE_PATTERN);
        // Uses the same timestamp to the second; the script's staging directory is deleted before
        // the plist's is created, so the two steps never share files even if the names match.
        File directory = new File(tmpBase, "MATLABLmgr" + format.format(date));
        directory.mkdirs();
        return directory;
    }

}
