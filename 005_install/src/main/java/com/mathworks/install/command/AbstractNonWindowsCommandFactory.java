package com.mathworks.install.command;

import com.google.inject.Inject;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallConfigurationPersistence;
import com.mathworks.install.InstallOption;
import com.mathworks.install.service.Service;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Machine;

import java.io.FilenameFilter;

/**
 * This class is the basic implementation of a CommandFactory for the
 * non-windows platforms. If particular commands need to be added or overridden
 * for a particular platform, create a new class that extends this one to create
 * the command classes. Note we override CommandFactory functions that can only
 * be executed on windows, creating a no-op command, and simply
 * returning. Extending this class is encouraged so the application
 * doesn't need to be changed to accommodate non-windows platforms,
 * essentially making the application ignore functionality that can
 * only be performed on windows.
 */
abstract class AbstractNonWindowsCommandFactory implements CommandFactory {

    /**
     * Only the license file command reads these fields. The interface methods for the license
     * manager service and the symbolic link are not defined here, so each concrete subclass must
     * supply them.
     */
    private final Machine machine;
    private final FilePermissions filePermissionsUtil;
    private final IO io;

    /**
     * The injection constructor. Subclasses pass the same three collaborators through unchanged.
     */
    @Inject
    AbstractNonWindowsCommandFactory(final FilePermissions theFilePermissionsUtil,
                                     final Machine theMachine,
                                     final IO io) {
        this.filePermissionsUtil = theFilePermissionsUtil;
        this.machine = theMachine;
        this.io = io;
    }

    /**
     * Overridden for the Non-Windows platform to return a NoOp command
     * @param directory directory
     * @param fileNames array of filenames
     * @return a NoOp command
     */
    public final Command createRegisterDllsCommand(final String directory,
                                                   final String... fileNames) {
        // Final, like every Windows-only method here, so a subclass cannot turn the behaviour back
        // on. The arguments are never read, so empty or null file names make no difference.
        return createNoOpCommand();
    }

    /**
     * Overridden for the Non-Windows platform to return a NoOp command
     * @param directory directory
     * @param fileNames array of filenames
     * @return a Non-Op command
     */
    public final Command createRegister32BitDllsCommand(final String directory,
                                                        final String... fileNames) {
        // Never reads its arguments. A 32-bit system directory only exists on Windows.
        return createNoOpCommand();
    }

    /**
     * Overridden for the Non-Windows platform to return a NoOp command
     * @param filenames array of filenames
     * @return a Non-Op command
     */
    public final Command createRegisterSystemDllsCommand(final String... filenames) {
        // Never reads its arguments.
        return createNoOpCommand();
    }

    /**
     * Overridden for the Non-Windows platform to return a NoOp command
     * @param services services to be removed
     * @return a No-Op command
     */
    public final Command createRemoveServicesCommand(final Service... services) {
        // Services are only removed on Windows. The services array is never read.
        return createNoOpCommand();
    }

    /**
     * Overridden for the Non-Windows platform to return a NoOp command.
     *
     * @param services services to be stopped
     * @return a No-Op command.
     */
    public final Command createStopServicesCommand(final Service... services) {
        // Never reads its arguments. An undo of the returned command has nothing to restart.
        return createNoOpCommand();
    }

    /**
     * Overridden for the Non-Windows platform to return a NoOp command
     * @param directory directory
     * @param frameworkVersion framework version
     * @param fileNames array of filenames
     * @return a No-Op command
     */
    public final Command createRegisterAssemblyFilesCommand(final String directory,
                                                            final String frameworkVersion,
                                                            final String... fileNames) {
        // Never reads its arguments. The framework version is ignored.
        return createNoOpCommand();
    }

    /**
     * Create a No-Op command for this non-windows achitecture
     *
     * @param progId  progId
     * @param classId classId
     * @param modulePath modulePath
     * @return a Command that is a No-Op for this non-windows architecture
     */

    public final Command createOLEAutomationCommand(final String progId,
                                                    final String classId,
                                                    final String modulePath) {
        // Never reads its arguments.
        return createNoOpCommand();
    }

    /**
     * Overridden for the Non-Windows platform to return a NoOp command
     * @param directory directory
     * @param fileNames array of filenames
     * @return a No-Op command
     */
    public final Command createInstallAssemblyFilesCommand(final String directory,
                                                           final String... fileNames) {
        // Never reads its arguments.
        return createNoOpCommand();
    }

    /**
     * Overridden for the Non-Windows platform to return a NoOp command
     * @param userContext user context
     * @param assemblyFolder assemblyFolder
     * @return a No-Op command
     */
    public final Command createRegisterAssemblyFolderCommand(final String userContext,
                                                             final String assemblyFolder) {
        // Never reads its arguments.
        return createNoOpCommand();
    }

    /**
     * Create a No-Op command for the non-windows architecture
     *
     * @param errMsg tile of error message
     * @param commands command
     * @return a Command that is a No-Op command for the non-windows architecture
     */
    public final Command createAssemblyFrameworkCommand(final String errMsg,
                                                        final Command... commands) {
        // The nested commands are dropped and never executed or undone. The Windows factory
        // instead runs them when the assembly framework is available. The error message is never
        // shown.
        return createNoOpCommand();
    }

    /**
     * Overridden for the Non-Windows platform to return a NoOp command
     * @param company company
     * @param displayName display name
     * @param rootDir root directory
     * @param displayIcon display icon
     * @param installLocation install location
     * @param uninstallString uninstall string
     * @return a No-Op command
     */
    public final Command createRegisterUninstallerCommand(final String company,
                                                          final String displayName,
                                                          final String rootDir,
                                                          final String displayIcon,
                                                          final String installLocation,
                                                          final String uninstallString) {
        // Never reads its arguments.
        return createNoOpCommand();
    }

    /**
     * Overridden for the Non-Windows platform to return a NoOp command
     * @param company company
     * @param displayName display name
     * @param dll dll
     * @param uninstallExe uninstall executable
     * @return a No-Op command
     */
    public final Command createRegisterApplicationCommand(final String company,
                                                           final String displayName,
                                                           final String dll,
                                                           final String uninstallExe) {
        // Never reads its arguments.
        return createNoOpCommand();
    }

    /**
     * Overridden for the Non-Windows platform to return a NoOp command
     * @param serverName server name
     * @param installDir install directory
     * @return a No-Op command
     */
    public final Command createInsertPathIntoSystemPathCommand(final String serverName,
                                                               final String installDir) {
        // Never reads its arguments. The system path is left untouched.
        return createNoOpCommand();
    }

    /**
     * Off Windows, every command that copies to or registers in the system directory is a no-op.
     * Its arguments are never read.
     */
    public final Command createMBCInstallDllsToSystemDirectoryCommand(
            final String directory,
            final String... fileNames) {
        return createNoOpCommand();
    }

    /**
     * No-op. Neither install nor registration happens.
     */
    public final Command createMBCInstallDllsToSystemDirectoryAndRegisterCommand(
            final String directory,
            final String... fileNames) {
        return createNoOpCommand();
    }

    /**
     * No-op. Its arguments are never read.
     */
    public final Command createMBCRegisterDllsCommand(final String directory,
                                                      final String... fileNames) {
        return createNoOpCommand();
    }

    /**
     * No-op. Its arguments are never read.
     */
    public final Command createCopyFilesToSystemDirectoryCommand(final String directory,
                                                                 final String... fileNames) {
        return createNoOpCommand();
    }

    /**
     * No-op, so nothing is copied even when the filter would accept files. The Windows factory
     * copies here.
     */
    public final Command createCopyFilesToInstallationCommand(final String directory,
                                                              final String destinationDirectory,
                                                              final FilenameFilter filter) {
        return createNoOpCommand();
    }

    /**
     * Create a command which can be used to write a license file to
     * a location.
     *
     * @param context contextfor file setup
     * @return the write command
     */
    public final Command createWriteLicenseFileCommand(final InstallOption context) {
        // One of the two real commands this class builds. It is built with the same constructor
        // arguments as the Windows factory uses.
        return new InstallLicenseFileCommand(context, filePermissionsUtil, machine, io);
    }

    /**
     * Overridden for the Non-Windows platform to return a NoOp command
     *
     * @param installOption install option
     * @return a Command that is a No-Op
     */
    public final Command createDeletePreferencesCommand(final InstallOption installOption) {
        // Preferences are only deleted on Windows. The install option is ignored.
        return createNoOpCommand();
    }

    /**
     * Overridden for the non-Windows installer to create a write
     * install configuration command
     * @param persistence persistence
     * @param configuration configuration
     * @return the write command
     */
    public final Command createWriteInstallConfigurationCommand(
            InstallConfigurationPersistence persistence, InstallConfiguration configuration) {
        // The same command the Windows factory builds, so the configuration is written on every
        // platform.
        return new WriteInstallConfiguration(persistence, configuration);
    }

    /**
     * Overridden for the Non-Windows platform to return a NoOp command
     * @param directory directory
     * @param filename filename
     * @param shortcutName shortcut name
     * @param appRelease app Release
     * @return a Command that is a No-Op
     */
    public final Command createDesktopShortcutCommand(final String directory,
                                                      final String filename,
                                                      final String shortcutName,
                                                      final String appRelease) {
        // Never reads its arguments.
        return createNoOpCommand();
    }

    /**
     * Overridden for the Non-Windows platform to return a NoOp command
     * @param folderName new folder name
     * @param targetPath the path to where the shortcut will point to.
     * @param directory directory
     * @param filename filename
     * @param shortcutName shortcut name
     * @return a Command that is a No-Op
     */
    public final Command createStartMenuShortcutCommand(final String directory,
                                                        final String filename,
                                                        final String shortcutName,
                                                        final String folderName,
                                                        final String targetPath) {
        // Never reads its arguments.
        return createNoOpCommand();
    }

    /**
     * This is a no-op command for non-Windows machines
     * @param option file association option
     * @return a no-op command
     */
    public final Command createFileAssociationCommand(final InstallOption option) {
        // Never reads its arguments.
        return createNoOpCommand();
    }
    /**
     * Every no-op method above routes through here, so each call gets its own new NoOpCommand. No
     * instance is shared between commands.
     */
    private static Command createNoOpCommand() {
        return new NoOpCommand();
    }
}
