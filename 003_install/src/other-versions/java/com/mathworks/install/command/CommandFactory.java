/*
 * Declares one creation method per install step, each returning a Command; how that command acts
 * is left to the implementing factory. Here AbstractCommandFactory implements the two methods that
 * take no arguments. AbstractNonWindowsCommandFactory implements all the others except
 * createInstallLicenseManagerServiceCommand and createSymbolicLinkCommand, so its concrete
 * subclasses must supply those two.
 */
package com.mathworks.install.command;

import com.mathworks.install.CommandErrorHandler;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallConfigurationPersistence;
import com.mathworks.install.InstallOption;
import com.mathworks.install.RegisterAppPath;
import com.mathworks.install.service.Service;

import java.io.FilenameFilter;

public interface CommandFactory {

    Command createRegisterDllsCommand(String filepath, String... files);

    Command createRegister32BitDllsCommand(String filepath, String... files);

    Command createRegisterSystemDllsCommand(String... files);

    /**
     * The varargs service list may be empty; the abstract non-Windows factory ignores it either
     * way.
     */
    Command createRemoveServicesCommand(Service... service);

    Command createStopServicesCommand(Service... service);

    Command createInstallServicesCommand(Service... service);

    Command createRegisterAssemblyFilesCommand(String directory, String version, String... files);

    Command createInstallAssemblyFilesCommand(String installDirectory, String ... filenamesToCopy);

    Command createRegisterAssemblyFolderCommand(String name, String path);

    /**
     * Receives already-built commands plus an error handler. AbstractNonWindowsCommandFactory
     * drops both and returns a no-op.
     */
    Command createAssemblyFrameworkCommand(String filepath, CommandErrorHandler commandErrorHandler, Command... command);

    Command createRegisterUninstallerCommand(String clsId,
                                             String clsDescription,
                                             String version,
                                             String publisher,
                                             String icon,
                                             String uninstaller);

    Command createRegisterApplicationCommand(RegisterAppPath installPath);

    /**
     * The implementing factory names these parameters directory, library and progId. Only position
     * binds arguments, so callers must pass them in this order whatever the names suggest.
     */
    Command createOLEAutomationCommand(String target, String filename, String flag);

    Command createInsertPathIntoSystemPathCommand(String pathToInsert, String flag);

    Command createInstallFilesToSystemDirectoryCommand(String installDir, String... filenamesToCopy);

    Command createCopyFilesToSystemDirectoryCommand(String installedLocationKey, String... filenamesToCopy);

    Command createCopyFilesToInstallationCommand(String prefixDir, String suffixDir, FilenameFilter filenameFilter);

    Command createDesktopShortcutCommand(String name, String fullyQualifiedPath, String arguments, String iconPath);

    Command createStartMenuShortcutCommand(String folderName, String shortCutName, String fullyQualifiedPath,
                                     String arguments, String iconPath);

    Command createFileAssociationsCommand(String[] fileTypes);

    Command createWriteLicenseFileCommand(InstallOption installOption);

    /**
     * Neither abstract factory here defines this method, so each concrete factory must implement
     * it.
     */
    Command createInstallLicenseManagerServiceCommand(InstallOption installOption, Service service);

    /**
     * Like the license manager service command, this is left for each concrete factory to
     * implement.
     */
    Command createSymbolicLinkCommand(InstallOption installOption, String targetLocation);

    Command createDeletePreferencesCommand(InstallOption option);

    Command createWriteInstallConfigurationCommand(InstallConfigurationPersistence persistence,
                                                   InstallConfiguration configuration);

    /**
     * AbstractCommandFactory implements this as final, so no subclass can replace it, unlike
     * createSharedDocCommand, which stays overridable.
     */
    Command createGenerateClasspathCommand();

    Command createSharedDocCommand();
}
