/*
 * Command factory in which every step except writing the license file and writing the install
 * configuration returns a new no-op command and ignores its arguments. Only those two writers
 * build commands that act; the classpath and shared-doc commands come from the base class. All
 * methods declared here are final, so concrete subclasses can change only the shared-doc command.
 * Because the class is abstract, subclasses must also supply the two interface methods it leaves
 * undefined, the license manager service command and the symbolic link command.
 */
package com.mathworks.install.command;

import com.google.inject.Inject;
import com.mathworks.install.CommandErrorHandler;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallConfigurationPersistence;
import com.mathworks.install.InstallOption;
import com.mathworks.install.RegisterAppPath;
import com.mathworks.install.service.Service;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Machine;

import java.io.FilenameFilter;

abstract class AbstractNonWindowsCommandFactory extends AbstractCommandFactory {

    private final Machine machine;
    private final FilePermissions filePermissionsUtil;
    /**
     * This is the same IO passed to the base constructor, kept here because the base field is
     * private; the license command needs it.
     */
    private final IO io;

    @Inject
    AbstractNonWindowsCommandFactory(final FilePermissions filePermissionsUtil, final Machine machine, final IO io) {
        // The base class uses this IO for the classpath and shared-doc commands.
        super(io);
        this.filePermissionsUtil = filePermissionsUtil;
        this.machine = machine;
        this.io = io;
    }

    @Override
    public final Command createRegisterDllsCommand(final String filepath, final String... files) {
        return createNoOpCommand();
    }

    @Override
    public final Command createRegister32BitDllsCommand(final String filepath, final String... files) {
        return createNoOpCommand();
    }

    @Override
    public final Command createRegisterSystemDllsCommand(final String... files) {
        return createNoOpCommand();
    }

    @Override
    public final Command createRemoveServicesCommand(final Service... services) {
        // Service arguments, possibly none, are ignored; removing, stopping and installing
        // services all produce no-ops here.
        return createNoOpCommand();
    }

    @Override
    public final Command createStopServicesCommand(final Service... services) {
        return createNoOpCommand();
    }

    @Override
    public final Command createInstallServicesCommand(final Service... services) {
        return createNoOpCommand();
    }

    @Override
    public final Command createRegisterAssemblyFilesCommand(final String directory, final String version, final String... files) {
        return createNoOpCommand();
    }

    @Override
    public final Command createOLEAutomationCommand(final String directory, final String library, final String progId) {
        return createNoOpCommand();
    }

    @Override
    public final Command createInstallAssemblyFilesCommand(final String installDirectory, final String... filenamesToCopy) {
        return createNoOpCommand();
    }

    @Override
    public final Command createRegisterAssemblyFolderCommand(final String name, final String path) {
        return createNoOpCommand();
    }

    /**
     * The nested commands and the error handler are neither run nor kept, so nothing grouped under
     * this command takes effect.
     */
    @Override
    public final Command createAssemblyFrameworkCommand(final String filepath, final CommandErrorHandler handler, final Command... command) {
        return createNoOpCommand();
    }

    @Override
    public final Command createRegisterUninstallerCommand(final String clsId,
                                                          final String clsDescription,
                                                          final String version,
                                                          final String publisher,
                                                          final String icon,
                                                          final String uninstaller) {
        return createNoOpCommand();
    }

    @Override
    public final Command createRegisterApplicationCommand(final RegisterAppPath path) {
        return createNoOpCommand();
    }

    @Override
    public final Command createInsertPathIntoSystemPathCommand(final String path, final String flag) {
        return createNoOpCommand();
    }

    @Override
    public final Command createInstallFilesToSystemDirectoryCommand(final String installDir, final String... filenamesToCopy) {
        return createNoOpCommand();
    }

    @Override
    public final Command createCopyFilesToSystemDirectoryCommand(final String installedLocationKey, final String... filenamesToCopy) {
        return createNoOpCommand();
    }

    @Override
    public final Command createCopyFilesToInstallationCommand(final String prefixDir,
                                                              final String suffixDir,
                                                              final FilenameFilter filenameFilter) {
        // The filter is never applied and no files are copied into the installation.
        return createNoOpCommand();
    }

    @Override
    public final Command createWriteLicenseFileCommand(final InstallOption installOption) {
        // This is one of two methods here that yield a working command; it receives the
        // permissions helper, machine and IO injected into this factory.
        return new InstallLicenseFileCommand(installOption, filePermissionsUtil, machine, io);
    }

    @Override
    public final Command createDeletePreferencesCommand(InstallOption installOption) {
        // Preferences are never deleted through this factory, whatever option is passed.
        return createNoOpCommand();
    }

    @Override
    public final Command createWriteInstallConfigurationCommand(final InstallConfigurationPersistence persistence,
                                                                final InstallConfiguration configuration) {
        // Persistence and configuration are passed straight through; this command needs none of
        // the injected helpers.
        return new WriteInstallConfiguration(persistence, configuration);
    }

    @Override
    public final Command createDesktopShortcutCommand(final String shortcutName,
                                                      final String fullyQualifiedFilename,
                                                      final String arguments,
                                                      final String iconPath) {
        return createNoOpCommand();
    }

    @Override
    public final Command createStartMenuShortcutCommand(final String folderName,
                                                  final String shortCutName,
                                                  final String fullyQualifiedFilename,
                                                  final String arguments,
                                                  final String iconPath) {
        return createNoOpCommand();
    }

    @Override
    public final Command createFileAssociationsCommand(final String[] fileTypes) {
        return createNoOpCommand();
    }

    /**
     * Each call makes a new instance, so two no-ops returned by this factory are never the same
     * object.
     */
    private static Command createNoOpCommand() {
        return new NoOpCommand();
    }

}
