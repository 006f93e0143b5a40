/*
 * Base class for non-Windows command factories. Most CommandFactory requests return a NoOpCommand,
 * including DLL and assembly registration, services, uninstaller registration, shortcuts, file
 * copies and system path edits. Three methods build commands that do real work: writing the
 * license file, writing the install configuration, and writing it to a given location. Most
 * overrides are final. The non-final ones (DLLs with paths, file associations, per-user
 * uninstaller, license manager service and the mdwas installer) can be replaced by subclasses.
 * Factory methods that this class does not define are left to its superclass or its subclasses.
 */
package com.mathworks.install.command;

import com.google.inject.Inject;
import com.mathworks.install.ApplicationSpecificCommand;
import com.mathworks.install.BooleanHolder;
import com.mathworks.install.CommandErrorHandler;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallConfigurationPersistence;
import com.mathworks.install.InstallOption;
import com.mathworks.install.RegisterAppPath;
import com.mathworks.install.service.Service;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Machine;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

abstract class AbstractNonWindowsCommandFactory extends AbstractCommandFactory {

    /**
     * Used only to build InstallLicenseFileCommand, as is filePermissionsUtil.
     */
    private final Machine machine;
    private final FilePermissions filePermissionsUtil;
    /**
     * The same IO instance is also passed to the superclass; this class keeps its own reference
     * for InstallLicenseFileCommand.
     */
    private final IO io;

    @Inject
    AbstractNonWindowsCommandFactory(FilePermissions filePermissionsUtil,
            Machine machine,
            IO io,
            AppLogger logger,
            ApplicationSpecificCommand applicationSpecificCommand) {
        super(io, logger, applicationSpecificCommand);
        this.filePermissionsUtil = filePermissionsUtil;
        this.machine = machine;
        this.io = io;
    }

    /**
     * Declared final, so subclasses cannot turn DLL registration into real work on these
     * platforms.
     */
    @Override
    public final Command createRegisterDllsCommand(String installFolder,
            String... fileNames) {
        return createNoOpCommand();
    }

    

    /**
     * Not final, unlike createRegisterDllsCommand, so a subclass can give this path-based variant
     * a real implementation.
     */
    @Override
	public Command createRegisterDllsWithPathsCommand(String installPath,
			List<String> relativeDllFolders, String... fileNames) {
		return createNoOpCommand();
	}

	@Override
    public final Command createRegisterSystemDllsCommand(String... fileNames) {
        return createNoOpCommand();
    }

    @Override
    public final Command createRemoveServicesCommand(Service... services) {
        return createNoOpCommand();
    }

    @Override
    public final Command createStopServicesCommand(Service... services) {
        return createNoOpCommand();
    }

    @Override
    public final Command createInstallServicesCommand(Service... services) {
        return createNoOpCommand();
    }

    @Override
    public final Command createOLEAutomationCommand(String installFolder,
            String linkName, String displayName) {
        return createNoOpCommand();
    }

    @Override
    public final Command createInstallAssemblyFilesCommand(String fullPath,
            String... fileNames) {
        return createNoOpCommand();
    }

    @Override
    public final Command createRegisterAssemblyFolderCommand(String folder,
            String companyProductPath) {
        return createNoOpCommand();
    }

    @Override
    public final Command createAssemblyFrameworkCommand(String installFolder,
            CommandErrorHandler errorHandler, Command... commands) {
        return createNoOpCommand();
    }

    @Override
    public final Command createRegisterUninstallerCommand(
            String displayName, String productVersion, String productPublisher,
            String installDirectoryPath, String uninstallerPath,
            String iconPath, String canonicalPath) {
        return createNoOpCommand();

    }

    @Override
    public final Command createRegisterApplicationCommand(RegisterAppPath app) {
        return createNoOpCommand();
    }

    @Override
    public final Command createInsertPathIntoSystemPathCommand(String folder,
            String suiteName, BooleanHolder system) {
        return createNoOpCommand();
    }

    @Override
    public final Command createCopyFilesToSystemDirectoryCommand(
            String sourceDirectory, String... filesToCopy) {
        return createNoOpCommand();
    }

    @Override
    public final Command createCopyFilesToInstallationCommand(
            String sourceDirectory, String destinationDirectory,
            FilenameFilter filter) {
        return createNoOpCommand();
    }

    @Override
    public final Command createWriteLicenseFileCommand(InstallOption preferences) {

        // One of the three methods that build real commands. It combines the preferences option
        // with the injected file permissions, machine and IO.
        return new InstallLicenseFileCommand(preferences, filePermissionsUtil, machine, io);
    }
    
    @Override
    public final Command createDeletePreferencesCommand(InstallOption installOption) {
        return createNoOpCommand();
    }

    @Override
    public final Command createWriteInstallConfigurationCommand(
            InstallConfigurationPersistence persistence,
            InstallConfiguration configuration) {
        // Writes the configuration through the given persistence. The method below adds an
        // explicit target File and uses WriteInstallConfigurationToLocation instead.
        return new WriteInstallConfiguration(persistence, configuration);
    }

    @Override
    public final Command createWriteInstallConfigurationCommandToLocation(
            InstallConfigurationPersistence persistence,
            InstallConfiguration configuration, File location) {
        return new WriteInstallConfigurationToLocation(persistence,
                configuration, location);
    }

    @Override
    public final Command createDesktopShortcutCommand(String displayName,
            String autorun, String linkTarget, String imagePath,
            String linkTargetDirectory, boolean system) {
        return createNoOpCommand();
    }

    @Override
    public final Command createStartMenuShortcutCommand(String startmenuFolder,
            String displayName, String linkTarget, String autorun,
            String imagePath, String linkTargetDirectory, boolean system,
            boolean runMinimized) {
        return createNoOpCommand();
    }

    /**
     * Not final, so a subclass can add file associations; by default the product ids are ignored.
     */
    @Override
    public Command createFileAssociationsCommand(int[] languageProductIds) {
        return createNoOpCommand();
    }

    @Override
    public Command createRegisterUninstallerForUserAppCommand(
            String displayName, String productVersion,
            String publisherName, String installDirectoryPath,
            String uninstallerPath, String iconPath,
            String uninstallerKey) {
        return createNoOpCommand();
    }

    /**
     * Returns a new NoOpCommand on each call, so no two results from this factory share an
     * instance.
     */
    private static Command createNoOpCommand() {
        return new NoOpCommand();
    }

    /**
     * Builds a NoOpCommand directly, which gives the same result as createNoOpCommand while
     * leaving the method open to override.
     */
    @Override
    public Command createInstallLicenseManagerServiceCommand(
            InstallOption licenseServer, Service service) {
        // not supported, so nothing to do
        return new NoOpCommand();
    }

    /**
     * Not final and ignores the path and arguments, so the mdwas installer step does nothing
     * unless a subclass overrides it.
     */
    @Override
    public Command createRunMdwasInstallerCommand(String fullPath,
            String... arguments) {
        return new NoOpCommand();
    }
}
