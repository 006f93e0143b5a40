/*
 * Supplies the install, uninstall and setup hooks that a base install configuration calls when
 * installing the MATLAB Runtime. Most shortcut, activation, pre-install, post-uninstall and
 * symbolic-link hooks return a shared empty array or do nothing. The real work is in four places:
 * placing the install under a version-named subfolder, registering a Windows uninstaller, building
 * Windows post-install commands for the runtime path, the .NET assembly and the COM DLLs, and
 * composing setup notes. The isPathTooLong holder is handed to the system-path command and later
 * read by getSetupNotes, so the notes show its value at the time they are built.
 */
package com.mathworks.installagent;

import com.mathworks.install.BooleanHolder;
import com.mathworks.install.InstallConfigurationPersistence;
import com.mathworks.install.InstallOption;
import com.mathworks.install.InstallOptionImpl;
import com.mathworks.install.InstallOptionType;
import com.mathworks.install.Installer;
import com.mathworks.install.InstallerRequirements;
import com.mathworks.install.Product;
import com.mathworks.install.command.Command;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.install.condition.Condition;
import com.mathworks.install.exception.InstallerRequirementNotSatisfiedException;
import com.mathworks.install.resources.InstallResourceKeys;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.install_core_common.AbstractMathworksInstallConfiguration;
import com.mathworks.install_impl.InstalledProductFactory;
import com.mathworks.install.condition.ControllingProductCondition;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.Registry;
import com.mathworks.net.hyperlink.HyperlinkProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FilenameUtils;

public class MCRInstallConfiguration extends AbstractMathworksInstallConfiguration
{
	/**
	 * Returned by getUsageId, and matched case-insensitively by isSupported.
	 */
	private static final String MCR_USAGE_ID = "mcr";

	/**
	 * Zero-length arrays have no elements to change, so one instance is shared by every hook that
	 * returns nothing.
	 */
	private static final Command[] NO_COMMANDS = new Command[0];

	private static final Product[] NO_PRODUCTS = new Product[0];

	private static final String MATLAB_ICON = "matlab.ico";

	/**
	 * Starts false and belongs to this configuration instance; getAdditionalPostInstallCommands
	 * gives it to the insert-path command, and getSetupNotes adds the two path notes only when it
	 * is true.
	 */
	private final BooleanHolder isPathTooLong = new BooleanHolder(false);

	/**
	 * Ignores usageId, so activation is never offered; the activateInstallation overloads below
	 * are matching no-ops.
	 */
	public final boolean canActivate(String usageId)
    {
        return false;
    }

	/**
	 * Returns nothing here; the Windows uninstaller entry comes from
	 * createRegisterUninstallerCommands instead.
	 */
	public Command[] createInstallUninstallerCommands(String preferenceDir,
                                                      String binDirectory,
                                                      Product[] products,
                                                      CommandFactory commandFactory,
                                                      InstallConfigurationPersistence isPersistence)
    {
        return NO_COMMANDS;
    }
    
    /**
     * Ignores platform and products and uses the product name from resources;
     * getDefaultInstallationDirectory builds on this.
     */
    public final String getDefaultDirectoryName(Platform platform, Product[] products)
    {
        return getApplicationName();
    }

    public Command[] createStartMenuShortcutCommands(CommandFactory commandFactory,
    												 InstallerRequirements installerRequirements,
    												 Platform platform)
    {
    	// MCR install creates no start menu shortcuts
        return NO_COMMANDS;
    }

    public Command[] createDesktopShortcutCommands(String preferenceDir,
                                                   CommandFactory commandFactory,
                                                   InstallerRequirements installerRequirements)
    {
    	// MCR install creates no desktop shortcuts
        return NO_COMMANDS;
    }

    public Command[] createDesktopShortcutForPolyspaceCommands(String preferenceDir,
                                                               CommandFactory commandFactory,
                                                               InstallerRequirements installerRequirements)
    {
        return NO_COMMANDS;
    }

    public Command[] createStartMenuShortcutForPolyspaceCommands(CommandFactory commandFactory,
                                                                 InstallerRequirements installerRequirements,
                                                                 Platform platform)
    {
        return NO_COMMANDS;
    }

    public final void activateInstallation(Properties props){}

    public void activateInstallation(String[] params){}
    
    /**
     * Notes are added in a fixed order: the two path-length notes only when isPathTooLong is set,
     * then three usage notes. This gives 3 notes when the flag is false and 5 when it is true.
     * startDir must be non-null because its absolute path is substituted into the first path note
     * and into the command note.
     */
    public final String[] getSetupNotes(File startDir,
                                        InstallOption[] installOptions,
                                        HyperlinkProvider hyperlinkProvider,
                                        String selectedLocale,
                                        Installer mdInstall) {
        Collection<String> notes = new ArrayList<String>();
        
        if (this.isPathTooLong.get()) {
            notes.add(InstallAgentResourceKeys.MCR_PATH1.getString(startDir.getAbsolutePath()));
            notes.add(InstallAgentResourceKeys.MCR_PATH2.getString());
        }
        
        notes.add(InstallAgentResourceKeys.MCR_NOTE1.getString());
        notes.add(InstallAgentResourceKeys.MCR_NOTE1_COMMAND.getString(startDir.getAbsolutePath()));
        notes.add(InstallAgentResourceKeys.MCR_NOTE1_MPS.getString());
        
        return notes.toArray(new String[notes.size()]);
    }
    
    public final String getInstallationPath(String installerStartDir)
    {
    	// Append the version number to file path, if not already done
        File startDir = new File(installerStartDir);
        String version = InstallAgentResourceKeys.MCR_VERSION.getString();
        // equalsOnSystem ignores case on Windows and respects it elsewhere; because of this check,
        // a directory already named after the version is not nested again.
        if (FilenameUtils.equalsOnSystem(startDir.getName(), version)) {
            return installerStartDir;
        }
        // Joins with the platform separator, so a start dir D becomes D/<version> on Unix or
        // D\<version> on Windows.
        return new File(installerStartDir, version).getPath();
    }

    public final Command[] getPreInstallCommands(String binDirectory,
                                                 Product[] selectedProducts,
                                                 CommandFactory commandFactory,
                                                 ServiceFactory serviceFactory)
    {
    	return NO_COMMANDS;
    }

    public final Command[] createRegisterUninstallerCommands(String binDirectory,
                                                             Product[] selectedProducts,
                                                             CommandFactory commandFactory,
                                                             InstallerRequirements installerRequirements)
    {
        // installerRequirements is not used; only the bin directory, products and factory affect
        // the result.
        return getRegisterUninstallerCommands(binDirectory, selectedProducts, commandFactory);
    }
    
    private Command[] getRegisterUninstallerCommands(String binDirectory, 
  		  										     Product[] selectedProducts,
  		  										     CommandFactory commandFactory)
  
    {
        // Holds at most one command, so the returned array has length 0 or 1.
        Collection<Command> installUninstallerCommandCollection = new ArrayList<Command>();
        // A fixed-size view of the array; a null selectedProducts throws NullPointerException
        // here.
        List<Product> selectedProductsCollection = Arrays.asList(selectedProducts);
        
        // The register command is built before the check, even when it ends up not being added.
        // The base-class helper adds it only on Windows and when the controlling-product condition
        // holds for the selected products. The executable and icon paths are relative, for example
        // bin\win64\Uninstall_MATLAB_Runtime.exe when binDirectory is win64.
        addIfOnWindowsAndAllConditionsSatisfied(binDirectory,
    			selectedProductsCollection,
    			installUninstallerCommandCollection, 
    			commandFactory.createRegisterNextGenUninstallerCommand(
     					getUninstallProgramsEntryName(binDirectory, selectedProductsCollection),      
    					getUninstallProgramsEntryVersion(binDirectory, selectedProductsCollection),
    					InstutilResourceKeys.RELEASE.getString(), 
    					getUninstallProgramsEntryDisplayName(binDirectory, selectedProductsCollection), 
    					"bin" + File.separator + binDirectory + File.separator + "Uninstall_MATLAB_Runtime.exe", 
    					"bin" + File.separator + binDirectory + File.separator + MATLAB_ICON, 
			            " "),
             new Condition[]{new ControllingProductCondition()});

        return installUninstallerCommandCollection.toArray(new Command[installUninstallerCommandCollection.size()]);
    }

    public Command[] getAdditionalPostInstallCommands(String binDirectory,
                                                      Product[] selectedProducts,
                                                      CommandFactory commandFactory,
                                                      ServiceFactory serviceFactory,
                                                      IO io,
                                                      Properties props)
    {
        Collection<Command> commands = new ArrayList<Command>();
        // buildPath leaves a trailing separator, so "bin" and "win64" give bin\win64\ on Windows.
        String binPath = buildPath("bin", binDirectory);
        String runtimePath = buildPath("runtime", binDirectory);
        // The DLL registration command takes a list of paths, so the single runtime path is
        // wrapped in one here.
        List<String> relativeRuntimePath = new ArrayList<String>();
        relativeRuntimePath.add(runtimePath);

        // The two checks are independent: the base runtime product adds the path command, the .NET
        // product adds assembly and DLL commands, and both can apply together.
        if (checkIfOnWindowsAndAllConditionsSatisfied(binDirectory, Arrays.asList(selectedProducts),
                                                      new Condition[]{AbstractMathworksInstallConfiguration.MatlabRuntimeProductConditions.MATLAB_Runtime_Base_Product})) {
            // Receives the shared isPathTooLong holder, which is how a too-long system path later
            // appears in the setup notes.
            commands.add(commandFactory.createInsertPathIntoSystemPathCommand(runtimePath, "", this.isPathTooLong));
        }

        if (checkIfOnWindowsAndAllConditionsSatisfied(binDirectory, Arrays.asList(selectedProducts),
                                                      new Condition[]{AbstractMathworksInstallConfiguration.MatlabRuntimeProductConditions.MATLAB_Runtime_NET_Product})) {

            Collection<Command> dotNetBuilderCommands = new ArrayList<Command>();

            // For example toolbox\dotnetbuilder\bin\win64\v4.0\ when binDirectory is win64.
            String dotNetBuilderPath = buildPath("toolbox", "dotnetbuilder", "bin", binDirectory, "v4.0");
            dotNetBuilderCommands.add(commandFactory.createInstallAssemblyFilesCommand(dotNetBuilderPath, new String[]{"MWArray.dll"}));
            dotNetBuilderCommands.add(commandFactory.createRegisterAssemblyFolderCommand("DotNetBuilder", dotNetBuilderPath));

            // The assembly install and folder registration run together inside one framework
            // command that carries the warning text.
            commands.add(commandFactory.createAssemblyFrameworkCommand(InstallAgentResourceKeys.DOT_NET_BUILDER_MCR_WARNING.getString(),
                                                                       dotNetBuilderCommands.toArray(new Command[dotNetBuilderCommands.size()])));

            // Registers the two COM DLLs found under the bin path, passing the runtime path list
            // alongside them.
            commands.add(commandFactory.createRegisterDllsWithPathsCommand(binPath, relativeRuntimePath,
                                                                           new String[]{"mwcomutil.dll", "mwcommgr.dll"}));
        }

        // Empty when neither product condition holds, for instance on non-Windows platforms.
        return commands.toArray(new Command[commands.size()]);
    }

    public final boolean isSupported(String usageId)
    {
        // A null usageId gives false rather than an exception.
        return MCR_USAGE_ID.equalsIgnoreCase(usageId);
    }

    public final String getUsageId(String binDirectory, Product[] selectedProducts)
    {
        return MCR_USAGE_ID;
    }
    
    public final String getUsageString(String binDirectory, Product[] selectedProducts)
    {
        return getApplicationName();
    }

    public final String getDefaultInstallationDirectory(Platform platformInfo, Product[] selectedProducts)
    {
    	// Windows keeps the name as it is; elsewhere each space becomes an underscore, so a name
    	// "A B" yields MATLAB/A_B.
    	if (platformInfo.isWindows()) {
			return "MATLAB".concat(File.separator).concat(getDefaultDirectoryName(platformInfo, selectedProducts));
		} else {
			return "MATLAB".concat(File.separator).concat(getDefaultDirectoryName(platformInfo, selectedProducts).replaceAll(" ", "_"));
		}
    }

    public final Command[] getAdditionalPostUninstallCommands(String preferenceDir, Product[] products,
                                                              CommandFactory commandFactory, IO io)
    {
        return NO_COMMANDS;
    }

    public final String getUninstallProgramsEntryName(String preferenceDir, Collection<Product> products)
    {
        return getApplicationName();
    }

    /**
     * Uses the same release number as getApplicationVersion and the display name, so the uninstall
     * entry and the application report one version.
     */
    public final String getUninstallProgramsEntryVersion(String preferenceDir, Collection<? extends Product> products)
    {
        return InstallAgentResourceKeys.RELEASE_NUM.getString();
    }

    public final String getUninstallProgramsEntryDisplayName(String preferenceDir, Collection<Product> products)
	{
		// Formats the product name together with the release number through the shared
		// architecture-qualified item template.
		return InstallResourceKeys.ITEM_WITH_ARCH_QUALIFICATION.getString(getApplicationName(), InstallAgentResourceKeys.RELEASE_NUM.getString());
	}

    /**
     * Ignores both arguments, so every product resolves to the single runtime name.
     */
    protected String getApplicationName(String product, Collection<? extends Product> productInfos)
	{
		return getApplicationName();
	}

    private static String getApplicationName() 
    {
		return InstallAgentResourceKeys.PRODUCT_NAME.getString();
	}

	protected final String getApplicationVersion(String product, Collection<? extends Product> productInfos)
	{
		return InstallAgentResourceKeys.RELEASE_NUM.getString();
	}

	protected void addAdditionalRegisterApplicationCommands(String preferenceDir, CommandFactory commandFactory,
                                                            Collection<Command> commands,
                                                            Collection<Product> selectedProducts){}
    
    /**
     * Reverses getInstallationPath's suffix. C:\X\<version> becomes C:\X, but the separator must
     * come directly before the version; a path that merely ends in the version text without one is
     * returned unchanged.
     */
    protected final String getPathToRegister(String binDirectory)
    {
        final String versionSuffix = File.separator + InstallAgentResourceKeys.MCR_VERSION.getString();
        if (binDirectory.endsWith(versionSuffix)) {
            return binDirectory.substring(0, binDirectory.length() - versionSuffix.length());
        }
        return binDirectory;
    }

    /**
     * No extra requirements, so neither this check nor the uninstall one ever throws.
     */
    protected final void checkAdditionalInstallerRequirements(InstallerRequirements installerRequirements)
            throws InstallerRequirementNotSatisfiedException{}

    protected final void checkAdditionalUninstallerRequirements(InstallerRequirements installerRequirements)
            throws InstallerRequirementNotSatisfiedException{}

    public final Command[] createSymbolicLinkCommands(Product[] selectedProducts,
                                                      String destinationDirectory,
                                                      InstallOption addSymbolicLinkOption,
                                                      CommandFactory commandFactory)
    {
        return NO_COMMANDS;
    }
    
    public final boolean canChooseTypicalOrCustom()
    {
        return false;
    }

    public final String[] getAdditionalBaseNames()
    {
        return new String[]{"com.mathworks.installagent.resources.RES_InstallAgent"};
    }

    /**
     * Non-Windows always allows a folder change. On Windows the folder is locked only when the
     * registry holds a location and the runtime is already installed at that location's version
     * subfolder. If either condition is missing, the change is allowed.
     */
    public final boolean canChangeFolder(Platform platform, Registry registry, Installer activeInstaller)
    {
		if (shouldAllowFolderChangeIfAlreadyInstalled(platform)) {
			return true;
		}

		return !isApplicationLocationStoredInRegistry(registry, platform.getArchString(), NO_PRODUCTS)
				|| !(mcrAlreadyInstalled(new File(getInstallationPath(getApplicationLocation(registry,
                                                                                             platform.getArchString(), NO_PRODUCTS))),
                                          activeInstaller));
	}

	/**
	 * When the installer offers no products, it asks whether any product is installed in startDir
	 * at all. Otherwise it asks whether any of the selected products is already installed there.
	 */
	private static boolean mcrAlreadyInstalled(File startDir,
									           Installer installer)
	{
		return installer.getAvailableProducts().length == 0
				? !InstalledProductFactory.getInstalledProducts(startDir.getAbsolutePath()).isEmpty()
				: installer.getSelectedProductsAlreadyInstalled(startDir).length > 0;
	}
	
	public final boolean shouldAllowFolderChangeIfAlreadyInstalled(Platform platformInfo)
	{
		return !platformInfo.isWindows();
	}
	
	public final InstallOption[] getUninstallOptions(String preferenceDir,
			                                         Product[] selectedProducts,
			                                         InstallOption... extraUninstallOptions)
	{
	    // The arguments, including extraUninstallOptions, are ignored; the result is always one
	    // enabled option that hides the product table.
	    Collection<InstallOption> uninstallOptions = new ArrayList<InstallOption>();
	    uninstallOptions.add(new InstallOptionImpl(InstallOptionType.NOT_SHOW_PRODUCT_TABLE.toString(), true, InstallOptionType.NOT_SHOW_PRODUCT_TABLE));

	    return uninstallOptions.toArray(new InstallOption[uninstallOptions.size()]);
	}
	
	/**
	 * Returns true for any input, so the default install folder model is always used.
	 */
	public final boolean alwaysUseDefaultInstallFolderModel(String preferenceDir, Product[] selectedProducts)
	{
	    return true;
	}
	
	/**
	 * Appends a separator after every element, so the result always ends with one, and no elements
	 * give an empty string.
	 */
	protected static String buildPath(String... pathElements)
    {
        StringBuilder builder = new StringBuilder();

        for (String element : pathElements) {
            builder.append(element).append(File.separator);
        }
        return builder.toString();
    }
	
	public String getHyperlinkClientIdentifier()
	{
	    // A fixed identifier that identifies this configuration as the hyperlink client.
	    return "mr";
	}

	protected final String getLicenseAgreementPath()
	{
	    // The license agreement location comes from resources and is not computed here;
	    // requiresLicenseAgreement always asks for it.
	    return InstallAgentResourceKeys.MCR_LICENSE_AGREEMENT.getString();
	}

	public boolean requiresLicenseAgreement()
	{
	    return true;
	}
}
