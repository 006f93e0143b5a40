/*
 * Builds the working Windows installer commands from injected services: a process executor and
 * thread pool for DLL registration, the registry, the .NET framework checker, the logger, file
 * permissions, the machine and the platform. Most file actions pair a FileProcessor with a
 * ProcessFilesCommand, services go through ProcessServicesCommand with a stop, remove or install
 * processor, and registry work goes to dedicated command classes. Private native methods supply
 * system and special-folder paths, shortcuts and file associations; the inner classes wrap them as
 * providers, resolvers and processors so the generic commands can reach them. Each create call
 * builds new objects, so no state is kept between calls.
 */
package com.mathworks.install.command;

import com.google.inject.Inject;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallConfigurationPersistence;
import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.InstallOption;
import com.mathworks.install.service.Service;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Machine;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.ProcessExecutor;
import com.mathworks.instutil.Registry;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

import org.apache.commons.io.filefilter.FileFilterUtils;

final class CommandFactoryWindows implements CommandFactory {
    private final ProcessExecutor processExecutor;
    private final ExecutorService executorService;
    private final IO io;
    private final Registry registry;
    private final DotNetFramework dotNetFramework;
    private final AppLogger appLogger;
    private final FilePermissions filePermissions;
    private final Machine machine;
    /**
     * Handed to every InsertPathIntoSystemPathCommand this factory builds.
     */
    private Platform platform;

    /**
     * Marked for Guice injection; CommandModule also calls it directly, passing the multi-threaded
     * executor taken from ExecutorServiceManager.
     */
    @Inject
    CommandFactoryWindows(final ProcessExecutor theProcessExecutor,
                          final ExecutorService theExecutorService,
                          final IO theIO,
                          final Registry theRegistry,
                          final DotNetFramework theDotNetFramework,
                          final AppLogger theAppLogger,
                          final FilePermissions theFilePermissions,
                          final Machine theMachine,
                          final Platform theplatform) {
        this.processExecutor = theProcessExecutor;
        this.executorService = theExecutorService;
        this.io = theIO;
        this.registry = theRegistry;
        this.dotNetFramework = theDotNetFramework;
        this.appLogger = theAppLogger;
        this.filePermissions = theFilePermissions;
        this.machine = theMachine;
        this.platform = theplatform;
    }

    public Command createRegisterDllsCommand(final String rtDir,
                                             final String... filenames) {
        // Each command gets its own registerer and MySystemDirectoryProvider, and the provider
        // asks the native side for the system directory each time it is called, not when the
        // factory is built.
        final DllRegisterer dllRegisterer = new DllRegisterer(processExecutor, executorService,
                                                              new MySystemDirectoryProvider(),
                                                              appLogger);
        return new ProcessFilesCommand(dllRegisterer, rtDir, filenames);
    }

    /**
     * JNI method implemented in a native library, so calling it before that library is loaded
     * throws UnsatisfiedLinkError; it is an instance method, which is why the directory providers
     * below are inner rather than static classes.
     */
    private native String nativeGetSystemDirectory();

    public Command createRegister32BitDllsCommand(final String rtDir,
                                                  final String... filenames) {
        // Identical to createRegisterDllsCommand except for the provider, which asks the native
        // side for the 32-bit system directory.
        final DllRegisterer dllRegisterer = new DllRegisterer(processExecutor, executorService,
                                                              new MySystem32BitDirectoryProvider(),
                                                              appLogger);
        return new ProcessFilesCommand(dllRegisterer, rtDir, filenames);
    }

    private native String nativeGet32BitSystemDirectory();

    public Command createRegisterSystemDllsCommand(final String... filenames) {
        final DllRegisterer dllRegisterer = new DllRegisterer(processExecutor, executorService,
                                                             new MySystemDirectoryProvider(),
                                                             appLogger);
        // No source directory is passed; this ProcessFilesCommand form takes a
        // SystemDirectoryResolver instead, and the registerer still targets the native system
        // directory.
        return new ProcessFilesCommand(new SystemDirectoryResolver(), dllRegisterer, filenames);
    }

    public Command createRemoveServicesCommand(final Service... services) {
        // Removing and stopping services share ProcessServicesCommand and differ only in the
        // processor applied to each service.
        return new ProcessServicesCommand(new RemoveServiceProcessor(), services);
    }

    /**
     * Create a command to stop some services.
     *
     * @param services to stop
     * @return a stop services command
     */
    public Command createStopServicesCommand(final Service... services) {
        return new ProcessServicesCommand(new StopServiceProcessor(), services);
    }

    public Command createRegisterAssemblyFilesCommand(final String rtDir,
                                                      final String frameworkVersion,
                                                      final String... filenames) {
        // The version travels with the command, so two commands from this factory can target
        // different framework versions.
        final AssemblyFileRegisterer fileRegisterer = new AssemblyFileRegisterer(dotNetFramework,
                                                                                 frameworkVersion,
                                                                                 appLogger);
        return new ProcessFilesCommand(fileRegisterer, rtDir, filenames);
    }

    public Command createInstallAssemblyFilesCommand(final String rtDir,
                                                     final String... filenames) {
        // Installing assemblies, unlike registering them, takes no framework version.
        final AssemblyFileInstaller assemblyFileInstaller
                = new AssemblyFileInstaller(dotNetFramework, appLogger);
        return new ProcessFilesCommand(assemblyFileInstaller, rtDir, filenames);
    }

    public Command createRegisterAssemblyFolderCommand(final String assemblyFolderKey,
                                                       final String metalrtDir) {
        // Writes through the shared Registry; the key and the directory are passed on unchanged.
        return new RegisterAssemblyFolderCommand(registry, assemblyFolderKey, metalrtDir,
                                                 appLogger);
    }

    public Command createAssemblyFrameworkCommand(final String errMsg,
                                                  final Command... commands) {
        // Hands over the shared DotNetFramework, so availability is checked when the command
        // executes, not when it is created.
        return new AssemblyFrameworkCommand(dotNetFramework, errMsg, commands);
    }

    /**
     * The parameter names here are key, version and publisher where the interface says company,
     * rootDir and displayIcon; values are matched by position, and this order is the one the
     * CommandFactory default methods fill.
     */
    public Command createRegisterUninstallerCommand(final String key,
                                                    final String displayName,
                                                    final String version,
                                                    final String publisher,
                                                    final String installLocation,
                                                    final String uninstallString) {
        return new RegisterUninstallerCommand(registry, key, displayName, version,
                                              publisher, installLocation, uninstallString,
                                              appLogger);
    }

    /**
     * The four strings reach RegisterApplicationCommand in the order they arrive, together with
     * the shared Registry and the logger.
     */
    public Command createRegisterApplicationCommand(final String displayName,
                                                    final String product,
                                                    final String description,
                                                    final String shortName) {
        return new RegisterApplicationCommand(registry, displayName, product, description,
                                              shortName, appLogger);
    }

    public Command createOLEAutomationCommand(final String progId,
                                              final String classId,
                                              final String toolboxDirectory) {
        // Unlike the other registration commands here, OLERegisterCommand gets no Registry; it
        // takes the three strings and the logger.
        return new OLERegisterCommand(progId, classId, toolboxDirectory, appLogger);
    }

    public Command createInsertPathIntoSystemPathCommand(final String matlabBinPath,
                                                         final String computerKey) {
        // The platform is passed alongside the registry and the logger.
        return new InsertPathIntoSystemPathCommand(matlabBinPath, computerKey,
                                                   registry, appLogger, platform);
    }

    public Command createMBCInstallDllsToSystemDirectoryCommand(final String rtDir,
                                                                 final String... dllsToInstall) {
        // The two MBCFileInstaller flags tell the three MBC methods apart: the first is true in
        // both install-to-system-directory methods and the second in both register methods, so
        // this one passes true and false.
        return new ProcessFilesCommand(new MBCFileInstaller(true, false, appLogger), rtDir,
                                       dllsToInstall);
    }

    public Command createMBCInstallDllsToSystemDirectoryAndRegisterCommand(
            final String rtDir,
            final String... dllsToInstall) {
        // Both flags set, combining what the other two MBC methods do separately.
        return new ProcessFilesCommand(new MBCFileInstaller(true, true, appLogger), rtDir,
                                       dllsToInstall);
    }

    public Command createMBCRegisterDllsCommand(final String rtDir,
                                                final String... dllsToInstall) {
        // Only the second flag is set, with the first off.
        return new ProcessFilesCommand(new MBCFileInstaller(false, true, appLogger), rtDir,
                                       dllsToInstall);
    }

    public Command createCopyFilesToSystemDirectoryCommand(final String rtDir,
                                                           final String... filenames) {
        // SystemDirectoryResolver ignores the destination it is given, so FileCopier's undo
        // deletes the copy only when the destination it receives is exactly the native system
        // directory path.
        return new ProcessFilesCommand(new FileCopier(io, new SystemDirectoryResolver(),
                                                      appLogger),
                                       rtDir,
                                       filenames);
    }

    public Command createCopyFilesToInstallationCommand(final String sourceDirectory,
                                                        final String destinationDirectory,
                                                        final FilenameFilter filter) {
        // Only the source directory is passed, with no file names, unlike the other
        // ProcessFilesCommand uses here; the caller's filter goes to the FileCopier.
        return new ProcessFilesCommand(
                new FileCopier(io,
                        new InstallationRootDirectoryResolver(destinationDirectory),
                        filter,
                        appLogger),
                sourceDirectory);
    }

    public Command createFileAssociationCommand(final InstallOption context) {
        // Anonymous command that keeps the given option; execute and undo both pass
        // context.getContext() as the first native argument and the product's absolute path as the
        // second.
        return new Command(){


            /**
             * Create a set of MathWorks file associations
             *
             * @param matlabDir MATLAB Install root as a filename
             * @param product The file associated with the mathworks product
             * @throws IOException               exception
             * @throws InterruptedException      exception
             */
            public void execute(final String matlabDir,
                                final File product,
                                final InstallFlowControlHandler notifier)
                    throws IOException, InterruptedException {
                doFileAssociation(context.getContext(), product.getAbsolutePath());

            }

            /**
             * Revert a set of MathWorks file associations
             *
             * @param matlabDir MATLAB Install root as a filename
             * @param product The file associated with the mathworks product
             * @throws IOException               exception
             * @throws InterruptedException      exception
             */
            public void undo(final String matlabDir,
                                final File product,
                                final InstallFlowControlHandler notifier)
                    throws IOException, InterruptedException {
                undoFileAssociation(context.getContext(), product.getAbsolutePath());

            }
        };
    }

    /**
     * Create a command which can be used to write a license file to
     * a location.
     *
     * @param context contextfor file setup
     * @return the write command
     */
    public Command createWriteLicenseFileCommand(final InstallOption context) {
        // Same construction as in AbstractNonWindowsCommandFactory, using this factory's
        // FilePermissions, Machine and IO.
        return new InstallLicenseFileCommand(context, filePermissions, machine, io);
    }

    /**
     * Create an install service for the LicenseManager
     *
     * @param installOption for this installation
     * @param lmService service to install
     * @return the install service command
     */
    public Command createInstallLicenseManagerServiceCommand(final InstallOption installOption,
                                                             final Service lmService) {
        // The varargs parameter receives just lmService, and the Windows install processor is
        // built anew for each command from installOption.
        return new ProcessServicesCommand(new InstallServiceProcessorWindows(installOption),
                lmService);
    }

    /**
     * Overriden for the windows archecture to return a NoOp command
     *
     * @param installOption installation option
     * @param licenseDat symbolic link to license file
     * @return a command that is a No-Op
     */
    public Command createSymbolicLinkCommand(final InstallOption installOption,
                                             final String licenseDat) {
        return new NoOpCommand();
    }

    /**
     * Overriden for the Windows Platform to create a delete preferences command.
     *
     * @param installOption  InstallerOptions for this installation.
     * @return a command to delete relevant preferences.
     */
    public Command createDeletePreferencesCommand(final InstallOption installOption) {
        // Built from IO and the logger alone.
        return new DeletePreferencesCommand(io, appLogger);
    }

    /**
     * overriden for the windows installer to create a write install
     * configuration command
     * @param persistence persistence
     * @param configuration configuration
     * @return thewrite command
     */
    public Command createWriteInstallConfigurationCommand(
            InstallConfigurationPersistence persistence, InstallConfiguration configuration) {
        // Same as in AbstractNonWindowsCommandFactory.
        return new WriteInstallConfiguration(persistence, configuration);
    }

    /**
     * Overridden for Windows to create a Desktop shortcut command
     * @param rtDir  parent directory of file to link to
     * @param startFile file to create link to
     * @param appName name of app to run
     * @param appRelease applicaton release
     * @return a command to write a desktop shortcut
     */
    public Command createDesktopShortcutCommand(final String rtDir,
                                                final String startFile,
                                                final String appName,
                                                final String appRelease) {
        // The shortcut file name comes from appName alone, so two apps with the same name map to
        // the same desktop .lnk file.
        final DesktopShortcutCreator theCreator
                = new DesktopShortcutCreator(getShortcutFileName(appName), appLogger, appRelease);
        return new ProcessFilesCommand(theCreator, rtDir, startFile);
    }

    private static String getShortcutFileName(final String appName) {
        // Appends the Windows shortcut extension, e.g. appName "Demo" gives "Demo.lnk".
        return appName + ".lnk";
    }

    /**
     * Overriden for Windows to crate a start menu shortcut command
     * @param folderName new folder name
     * @param targetPath the path to where the shortcut will point to.
     * @param rtDir   parent directory of file to link to
     * @param filename file to create link to
     * @param appName  applicationName
     * @return a command
     */
    public Command createStartMenuShortcutCommand(final String rtDir,
                                                  final String filename,
                                                  final String appName,
                                                  final String folderName,
                                                  final String targetPath) {
        // The start-menu creator also gets IO and a MyStartMenuShortcuts, through which it reaches
        // the native shortcut call and the start-menu folder path.
        final StartMenuShortcutCreator theCreator =
                new StartMenuShortcutCreator(getShortcutFileName(appName), folderName, targetPath, appLogger,
                        io, new MyStartMenuShortcuts());
        return new ProcessFilesCommand(theCreator, rtDir, filename);
    }

    private native void createStartMenuShortcut(final String filename,
                                                final String shortcutName,
                                                final String folderName,
                                                final String description,
                                                final boolean indentName);

    /**
     * Static native that writes the path of the named special folder into the caller's
     * StringBuffer, which is created empty before each call; this class asks only for "desktop"
     * and "startmenu".
     */
    private static native void getSpecialFolderPath(final String folderName, final StringBuffer buffer);

    private native void createDesktopShortcut(final String filename,
                                              final String shortcutName,
                                              final String appRelease);

    /**
     * Finds the desktop folder again on every call and deletes the shortcut by name alone,
     * whatever file it pointed to.
     */
    private static void deleteDesktopShortcut(final AppLogger logger,
                                              final String shortcutName) {
        final StringBuffer desktop = new StringBuffer();
        getSpecialFolderPath("desktop", desktop);

        final File lnkFile = new File(desktop.toString(), shortcutName);

        logger.logMsg("Deleting file " + lnkFile);
        lnkFile.delete();
    }

    /**
     * Static natives that return true on success; that result decides whether the shell is
     * notified or a failure is logged.
     */
    private static native boolean setMWFileAssociation(String matlabDir, String product);

    private static native void NotifyShellofAssociationChange();

    /**
     * Create a set of MathWorks file associations
     *
     * @param matlabDir MATLAB Install root as a filename
     * @param product The file associated with the mathworks product
     */
    private void doFileAssociation(String matlabDir, String product) {
        appLogger.logMsg("Updating " + matlabDir + " file association at " + product);
        // A failure is only logged, never thrown, so the command's execute returns normally; the
        // shell is notified only after a successful change.
        if (!setMWFileAssociation(matlabDir, product)) {
            appLogger.logMsg("Failed to install file association " + matlabDir + " at " + product);
        } else {
            NotifyShellofAssociationChange();
        }
    }

    private static native boolean deleteMWFileAssociation(String matlabDir, String product);

    /**
     * Revert a set of MathWorks file associations
     *
     * @param matlabDir MATLAB Install root as a filename
     * @param product The file associated with the mathworks product
     */
    private void undoFileAssociation(String matlabDir, String product) {
        appLogger.logMsg("Deleting " + matlabDir + " file association at " + product);
        // As with installing, a failed removal is logged and not raised.
        if (!deleteMWFileAssociation(matlabDir, product)) {
            appLogger.logMsg("Failed to remove file association " + matlabDir + " at " + product);
        }
    }

    /**
     * Inner, not static, so it can call the instance native nativeGetSystemDirectory; each call
     * asks the native side again.
     */
    private class MySystemDirectoryProvider implements SystemDirectoryProvider {
        public File getSystemDirectory() {
            return new File(nativeGetSystemDirectory());
        }
    }

    /**
     * Same as MySystemDirectoryProvider, but for the 32-bit system directory.
     */
    private class MySystem32BitDirectoryProvider implements SystemDirectoryProvider {
        public File getSystemDirectory() {
            return new File(nativeGet32BitSystemDirectory());
        }
    }

    private class SystemDirectoryResolver implements DirectoryResolver {
        /**
         * Whatever destination it is given, it returns the same native system directory.
         */
        public File resolveDirectory(final File destinationDirectory) {
            return new File(nativeGetSystemDirectory());
        }
    }

    /**
     * FileProcessor whose work is the native desktop-shortcut call rather than a file copy.
     */
    private class DesktopShortcutCreator implements FileProcessor {
        private final String shortcutName;
        private final AppLogger theLogger;
        private String appRelease;

        DesktopShortcutCreator(final String shortcutName, final AppLogger theLogger,
                              final String appRelease) {
            this.shortcutName = shortcutName;
            this.theLogger = theLogger;
            this.appRelease = appRelease;
        }

        public void processFile(final File sourceFile,
                                final File destinationDirectory,
                                final InstallFlowControlHandler interactiveFinder)
                throws IOException, InterruptedException {
            theLogger.logMsg("Creating desktop shortcut");
            theLogger.debugMsg("Filename: " + sourceFile.getAbsolutePath() + "; shortcut name: " +
                               shortcutName);
            // Links to the source file's absolute path; appRelease goes straight to the native
            // call.
            createDesktopShortcut(sourceFile.getAbsolutePath(), shortcutName, appRelease);
        }

        public void undoProcessFile(final File sourceFile,
                                    final File destinationDirectory,
                                    final InstallFlowControlHandler interactiveFinder)
                throws IOException, InterruptedException {
            theLogger.logMsg("Deleting desktop shortcut");
            // Undo removes the shortcut by its name from the current desktop folder rather than by
            // following sourceFile.
            deleteDesktopShortcut(theLogger, shortcutName);
        }

        public FilenameFilter getFilenameFilter() {
            // The commons-io file filter accepts regular files and rejects directories.
            return FileFilterUtils.fileFileFilter();
        }
    }

    private class MyStartMenuShortcuts implements StartMenuShortcuts {
        /**
         * Forwards to the outer native call, always with indentName true.
         */
        public void createShortcutInStartMenuFolder(final File matlabProduct,
                                                    final String appName,
                                                    final String folderName,
                                                    final String targetPath) {
            createStartMenuShortcut(matlabProduct.getAbsolutePath(), appName, folderName,
                                                      targetPath, true);
        }

        /**
         * Looks up the start-menu folder through the native special-folder call each time it is
         * asked.
         */
        public File getStartMenuFolder() {
            final StringBuffer startMenu = new StringBuffer();
            getSpecialFolderPath("startmenu", startMenu);
            return new File(startMenu.toString());
        }
    }
}
