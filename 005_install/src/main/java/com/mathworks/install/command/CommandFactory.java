/*
 * Declares one factory method per installer action, each returning a Command that can be executed
 * and undone. The Windows implementation builds real commands for DLL, .NET, registry, service,
 * shortcut and file-association work, while AbstractNonWindowsCommandFactory answers most of these
 * with a NoOpCommand, so one caller can build the same command list on any platform. The default
 * methods turn newer, richer signatures into calls on the older abstract ones, so an
 * implementation only has to supply the older forms.
 */
package com.mathworks.install.command;

import com.mathworks.install.BooleanHolder;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallConfigurationPersistence;
import com.mathworks.install.InstallOption;
import com.mathworks.install.service.Service;

import java.io.FilenameFilter;
import java.util.List;

/**
 * Simple factory interface from which new commands are created.
 */
public interface CommandFactory {
    /**
     * On Windows each named file under the directory goes to a DllRegisterer that targets the
     * native system directory; AbstractNonWindowsCommandFactory returns a NoOpCommand.
     */
    Command createRegisterDllsCommand(final String metalrtDirectory,
                                      final String... filenames);

    /**
     * Same as createRegisterDllsCommand, except that the Windows registerer targets the 32-bit
     * system directory.
     */
    Command createRegister32BitDllsCommand(final String metalrtDirectory,
                                           final String... filenames);

    /**
     * Takes no source directory: on Windows the files are found through a resolver that always
     * yields the native system directory.
     */
    Command createRegisterSystemDllsCommand(final String... filenames);

    Command createRemoveServicesCommand(final Service... services);

    Command createStopServicesCommand(final Service... services);

    /**
     * On Windows, frameworkVersion is handed to the AssemblyFileRegisterer together with the
     * shared .NET framework service.
     */
    Command createRegisterAssemblyFilesCommand(final String metalrtDirectory,
                                               final String frameworkVersion,
                                               final String... filenames);

    Command createInstallAssemblyFilesCommand(final String metalrtDirectory,
                                              final String... filenames);

    Command createRegisterAssemblyFolderCommand(final String assemblyFolderKey,
                                                final String metalrtDir);

    /**
     * The string is the message alerted when the .NET assembly framework is unavailable; the
     * wrapped commands run only when it is available.
     */
    Command createAssemblyFrameworkCommand(final String assemblyFrameworkCommand,
                                           final Command... commands);

    Command createRegisterUninstallerCommand(final String company,
                                             final String displayName,
                                             final String rootDir,
                                             final String displayIcon,
                                             final String installLocation,
                                             final String uninstallString);

    Command createRegisterApplicationCommand(final String company,
                                             final String displayName,
                                             final String dll,
                                             final String uninstallExe);

    Command createOLEAutomationCommand(String progId, String classId, String toolboxDirectory);

    Command createInsertPathIntoSystemPathCommand(String matlabBinPath, String computerKey);

    Command createMBCInstallDllsToSystemDirectoryCommand(String rtDir, String... dllsToInstall);

    Command createMBCInstallDllsToSystemDirectoryAndRegisterCommand(String rtDir,
                                                                    String... dllsToInstall);

    Command createMBCRegisterDllsCommand(String rtDir, String... dllsToInstall);

    Command createCopyFilesToSystemDirectoryCommand(final String rtDir,
                                                    final String... filenames);

    /**
     * Unlike the other file commands this takes a filename filter instead of file names; on
     * Windows the filter goes to a FileCopier whose target folder comes from an
     * InstallationRootDirectoryResolver built from destinationDirectory.
     */
    Command createCopyFilesToInstallationCommand(final String sourceDirectory,
                                                    final String destinationDirectory,
                                                    final FilenameFilter filenameFilter);

    Command createDesktopShortcutCommand(final String matlabRoot,
                                         final String startFile,
                                         final String appName,
                                         final String appRelease);

    Command createStartMenuShortcutCommand(final String matlabRoot,
                                           final String startFile,
                                           final String appName,
                                           final String folderName,
                                           final String targetPath);

    Command createFileAssociationCommand(final InstallOption context);

    Command createWriteLicenseFileCommand(final InstallOption context);

    /**
     * AbstractNonWindowsCommandFactory implements neither this nor createSymbolicLinkCommand, so
     * its concrete subclasses have to; on Windows the single service is wrapped in a
     * ProcessServicesCommand.
     */
    Command createInstallLicenseManagerServiceCommand(final InstallOption installOption,
                                                      final Service lmService);

    /**
     * The Windows factory returns a NoOpCommand here.
     */
    Command createSymbolicLinkCommand(final InstallOption installOption, String licenseDat);

    Command createDeletePreferencesCommand(final InstallOption installOption);

    Command createWriteInstallConfigurationCommand(
            InstallConfigurationPersistence persistence, InstallConfiguration configuration);

    /**
     * The uninstaller entry of a runtime; the Windows factory writes it as createRegisterUninstallerCommand
     * does, the other factories do nothing.
     */
    default Command createRegisterNextGenUninstallerCommand(final String name,
                                                            final String version,
                                                            final String release,
                                                            final String displayName,
                                                            final String uninstallerPath,
                                                            final String iconPath,
                                                            final String arguments) {
        // Passes its values by position to the six-argument form: name as the key, then
        // displayName, version, release, an empty string for the install location, and
        // uninstallerPath; on Windows those slots are key, displayName, version, publisher,
        // installLocation and uninstallString.
        return createRegisterUninstallerCommand(name, displayName, version, release, "", uninstallerPath);
    }

    /**
     * The uninstaller entry of a user application deployed by the install agent.
     */
    default Command createRegisterUninstallerForUserAppCommand(final String displayName,
                                                               final String publisher,
                                                               final String version,
                                                               final String iconPath,
                                                               final String uninstallerPath,
                                                               final String installLocation,
                                                               final String summary) {
        // displayName fills both the key slot and the display-name slot, followed by version,
        // publisher, installLocation and uninstallerPath in the six-argument order.
        return createRegisterUninstallerCommand(displayName, displayName, version, publisher, installLocation,
                                                uninstallerPath);
    }

    /**
     * Registers the DLLs of rtDirectory; the relative folders are the ones they load from.
     */
    default Command createRegisterDllsWithPathsCommand(final String rtDirectory,
                                                       final List<String> relativeDllFolders,
                                                       final String... filenames) {
        // Forwards only the directory and the file names to createRegisterDllsCommand.
        return createRegisterDllsCommand(rtDirectory, filenames);
    }

    /**
     * As the two-argument form; the holder stays as it is, as that command does not report a
     * path that is too long.
     */
    default Command createInsertPathIntoSystemPathCommand(final String matlabBinPath, final String computerKey,
                                                          final BooleanHolder pathTooLong) {
        return createInsertPathIntoSystemPathCommand(matlabBinPath, computerKey);
    }
}
