/*
 * Declares the factory that install code uses to obtain a Command for each install or uninstall
 * step, from DLL and service registration to shortcuts, license writing and configuration writing.
 * A caller passes a step's settings to a create method and gets a Command back. Each
 * implementation decides whether that command does real work; AbstractNonWindowsCommandFactory,
 * for example, returns a NoOpCommand for most steps. Varargs parameters may be called with no
 * values, and getAdditionalApplicationSpecificCommands returns an array of extra commands instead
 * of a single one.
 */
package com.mathworks.install.command;

import com.mathworks.install.BooleanHolder;
import com.mathworks.install.CommandErrorHandler;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallConfigurationPersistence;
import com.mathworks.install.InstallOption;
import com.mathworks.install.RegisterAppPath;
import com.mathworks.install.service.Service;
import com.mathworks.instutil.LicenseNumberProvider;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.Properties;

public interface CommandFactory {

    public Command createRegisterDllsCommand(String installFolder, String... fileNames);
    
    /**
     * Variant of createRegisterDllsCommand that also takes folders relative to installPath. The
     * non-Windows base returns a no-op but leaves the method open to override.
     */
    public Command createRegisterDllsWithPathsCommand(String installPath, List<String> relativeDllFolders, String... fileNames);

    public Command createRegisterSystemDllsCommand(String... fileNames);

    public Command createRemoveServicesCommand(Service... services);

    public Command createStopServicesCommand(Service... services);

    public Command createInstallServicesCommand(Service... services);

    public Command createInstallAssemblyFilesCommand(String fullPath, String... fileNames);

    public Command createRegisterAssemblyFolderCommand(String folder, String companyProductPath);

    /**
     * Takes commands that are already built, plus an error handler; the non-Windows base ignores
     * all of them and returns a no-op.
     */
    public Command createAssemblyFrameworkCommand(String installFolder, CommandErrorHandler errorHandler, Command... commands);

    public Command createRegisterUninstallerCommand(String displayName, String productVersion, String productPublisher,
            String installDirectoryPath, String uninstallerPath, String iconPath, String canonicalPath);

    public Command createRegisterApplicationCommand(RegisterAppPath app);

    public Command createOLEAutomationCommand(String installFolder, String linkName, String displayName);

    public Command createInsertPathIntoSystemPathCommand(String folder, String suiteName, BooleanHolder system);

    public Command createCopyFilesToSystemDirectoryCommand(String sourceDirectory, String... filesToCopy);

    public Command createCopyFilesToInstallationCommand(String sourceDirectory, String destinationDirectory, FilenameFilter filter);
    
    public Command createCopyFileToDirectoryCommand(File file, String sourceDirectory, String filesToCopy);

    public Command createDesktopShortcutCommand(String displayName, String autorun, String imagePath,
            String linkTarget, String linkTargetDirectory, boolean system);

    public Command createStartMenuShortcutCommand(String startmenuFolder, String displayName, String imagePath,
            String linkTarget, String linkTargetDirectory, String autorun, boolean system, boolean bIsRunMinmalised);

    /**
     * Takes an int array of ids. In the non-Windows base the ids are ignored and a no-op is
     * returned unless a subclass overrides the method.
     */
    public Command createFileAssociationsCommand(int []index);

    /**
     * Non-Windows implementations build an InstallLicenseFileCommand from this preferences option.
     */
    public Command createWriteLicenseFileCommand(InstallOption preferences);

    /**
     * Creates the command that installs the license manager as a service.
     *
     * @param productName  install option for the license manager
     * @param servicesList the service to install
     * @return command for service creation.
     */
    public Command createInstallLicenseManagerServiceCommand(InstallOption productName, Service servicesList);

    public Command createSymbolicLinkCommand(InstallOption preferences, String fullPath);

    public Command createDeletePreferencesCommand(InstallOption installOption);

    /**
     * Pairs with the ToLocation variant below, which adds an explicit target File; the non-Windows
     * base builds a real command for both.
     */
    public Command createWriteInstallConfigurationCommand(InstallConfigurationPersistence configurationPersistence, InstallConfiguration configuration);

    public Command createWriteInstallConfigurationCommandToLocation(InstallConfigurationPersistence persistence, InstallConfiguration configuration, File location);

    public Command createGenerateClasspathCommand();
    
    public Command createSharedDocCommand();

    public Command createDeleteMarkerFileCommand();
    
    /**
     * Differs from createRegisterUninstallerCommand by taking an uninstallerKey where that method
     * takes a canonicalPath; the non-Windows base returns a no-op for both.
     */
    public Command createRegisterUninstallerForUserAppCommand(String displayName, String productVersion,
            String publisherName, String installDirectoryPath,
            String uninstallerPath, String iconPath,
            String uninstallerKey);
    
    
    /** 
     * Get application specific commands, if any.
     */
     public Command[] getAdditionalApplicationSpecificCommands(final Properties properties);

    /**
	 * @return command to create JIT file for specified products
	 */
	public Command createUpdateJITFileCommand(InstallOption option,
			Properties installConfig,
			LicenseNumberProvider licenseNumberProvider);

    /**
     * The non-Windows base returns a NoOpCommand for this, whatever path and arguments are given.
     */
    public Command createRunMdwasInstallerCommand(String fullPath, String... arguments);

}
