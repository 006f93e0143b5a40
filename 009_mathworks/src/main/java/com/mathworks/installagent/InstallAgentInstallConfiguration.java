/*
 * Builds the extra post-install and shortcut commands for an installer that lays down the runtime
 * and, when user-app properties are injected, a user application. getAdditionalPostInstallCommands
 * first adds runtime path and .NET registration commands when the inherited product-condition
 * checks pass. It then appends the injected "PostInstallCommands" list, and last the user-app
 * uninstaller and DLL registration. Both optional setters must run before any command-building
 * method, because they fill the fields that the shortcut helpers and the user-app branch read.
 * Activation and deactivation are rejected outright.
 */
package com.mathworks.installagent;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.mathworks.install.BooleanHolder;
import com.mathworks.install.InstallerRequirements;
import com.mathworks.install.Product;
import com.mathworks.install.command.Command;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.install.condition.Condition;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.install_core_common.AbstractMathworksInstallConfiguration;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public final class InstallAgentInstallConfiguration extends MCRInstallConfiguration {
    private static final String UNINSTALL = "uninstall";
    private static final String BIN = "bin";

    /**
     * An empty default lets the later addAll append nothing when no named command list was
     * injected.
     */
    private List<Command> postInstallCommandList = Collections.emptyList();
    private UserAppInstallationProperties userAppInstallationProperties;
    /**
     * Set only by the user-app setter, so the user-app branch never reads
     * userAppInstallationProperties while it is still null.
     */
    private boolean installingUserApp = false;
    private String shortcutTarget;

    /**
     * Created once per configuration, so every insert-path command built by this instance shares
     * the same holder.
     */
    private final BooleanHolder isPathTooLong = new BooleanHolder(false);

    /**
     * Guice calls this only when it can supply the properties; the shortcut target is captured
     * here, once, and reused by both shortcut methods.
     */
    @Inject(optional = true)
    public void setUserAppInstallProperties(final UserAppInstallationProperties userAppInstallationProperties) {
        this.userAppInstallationProperties = userAppInstallationProperties;
        this.installingUserApp = true;
        this.shortcutTarget = userAppInstallationProperties.getShortCutPath();
    }

    /**
     * Receives the list bound under the module's POST_INSTALL_COMMANDS name; without that binding
     * the empty default stays.
     */
    @Inject(optional = true)
    public void setPostInstallCommandList(@Named("PostInstallCommands") List<Command> commandList) {
        this.postInstallCommandList = commandList;
    }

    @Override
    public final Command[] getAdditionalPostInstallCommands(
            final String targetPath, final Product[] products, final CommandFactory commandFactory,
            final ServiceFactory serviceFactory, final IO io, final Properties properties){
        // This local list shadows the field of the same name; the field's contents are merged in
        // further down.
        final Collection<Command> postInstallCommandList = new ArrayList<>();

        // Used below as the folder the COM DLLs are registered from.
        String productPath = buildPath(BIN, targetPath);

        String runtimePath = buildPath("runtime",targetPath);
        // This one-element list is shared by both register-DLL commands, the runtime one and the
        // user-app one.
        List<String> dotNetRegisterPaths = new ArrayList<String>();
        dotNetRegisterPaths.add(runtimePath);
        // Only the runtime base product adds the runtime folder to the system path, sharing
        // isPathTooLong with the command.
        if (checkIfOnWindowsAndAllConditionsSatisfied(targetPath, Arrays.asList(products), new Condition[]{AbstractMathworksInstallConfiguration.MatlabRuntimeProductConditions.MATLAB_Runtime_Base_Product})) {
            postInstallCommandList.add(commandFactory.createInsertPathIntoSystemPathCommand(runtimePath, "", isPathTooLong));
        }

        // The .NET product gets its assembly install and folder registration wrapped in one
        // framework command carrying a warning text, followed by COM DLL registration.
        if (checkIfOnWindowsAndAllConditionsSatisfied(targetPath, Arrays.asList(products), new Condition[]{AbstractMathworksInstallConfiguration.MatlabRuntimeProductConditions.MATLAB_Runtime_NET_Product})) {
            Collection<Command> dotNetCommands = new ArrayList<>();
            final String builderPath = buildPath("toolbox", "dotnetbuilder", BIN, targetPath, "v4.0");
            dotNetCommands.add(commandFactory.createInstallAssemblyFilesCommand(builderPath, new String[]{"MWArray.dll"}));
            dotNetCommands.add(commandFactory.createRegisterAssemblyFolderCommand("DotNetBuilder", builderPath));
            postInstallCommandList.add(commandFactory.createAssemblyFrameworkCommand(InstallAgentResourceKeys.DOT_NET_BUILDER_MCR_WARNING.getString(), dotNetCommands.toArray(new Command[dotNetCommands.size()])));
            postInstallCommandList.add(commandFactory.createRegisterDllsWithPathsCommand(productPath,dotNetRegisterPaths,new String[]{"mwcomutil.dll","mwcommgr.dll"}));
        }

        // The order is runtime and .NET commands, then injected deploy and extract commands, then
        // uninstaller registration, so registration comes after the app and its uninstaller are
        // unpacked.
        postInstallCommandList.addAll(this.postInstallCommandList);

        if(installingUserApp) {
            // The location model is read through get() at call time, so it reflects whatever
            // location was chosen before commands are built.
            final String registerAppFolder = userAppInstallationProperties.getUserAppInstallLocationModel().get().getAbsolutePath();
            postInstallCommandList.add(commandFactory.createRegisterUninstallerForUserAppCommand(userAppInstallationProperties.getApplicationName(),
                                                                                userAppInstallationProperties.getAuthorOrganizationText(),
                                                                                userAppInstallationProperties.getVersion(),
                                                                                buildPath(userAppInstallationProperties.getUserAppInstallLocationModel().get().getAbsolutePath(),userAppInstallationProperties.getAddRemoveProgramIcon()),
                                                                                buildPath(userAppInstallationProperties.getUserAppInstallLocationModel().get().getAbsolutePath(),UNINSTALL, BIN, targetPath, InstallAgentConstants.DEPLOYED_APP_UNINSTALLER_EXE),
                                                                                userAppInstallationProperties.getUserAppInstallLocationModel().get().getAbsolutePath(),
                                                                                userAppInstallationProperties.getSummaryText()));
            // An empty DLL path means the app has nothing to register, so no extra register
            // command is added.
            if(!userAppInstallationProperties.getRegisterDllPath().isEmpty()){
                postInstallCommandList.add(commandFactory.createRegisterDllsWithPathsCommand(registerAppFolder,dotNetRegisterPaths,new String[]{userAppInstallationProperties.getRegisterDllPath()}));
            }

        }

        // The array is sized to the list, so no trailing null slots are returned.
        return postInstallCommandList.toArray(new Command[postInstallCommandList.size()]);
    }

    /**
     * Like its start-menu sibling, this reads userAppInstallationProperties and is therefore
     * usable only after the user-app setter has run.
     */
    private Command getCreateDesktopShortcutCommand(final CommandFactory commandFactory, final String shortCutTargetPath) {
        return commandFactory.createDesktopShortcutCommand(
                userAppInstallationProperties.getUserAppInstallLocationModel().get().getAbsolutePath(),
                shortCutTargetPath,
                userAppInstallationProperties.getApplicationName(),
                "");
    }

    private Command getCreateStartMenuShortcutCommand(final CommandFactory commandFactory, final String shortCutTargetPath) {
        return commandFactory.createStartMenuShortcutCommand(
                userAppInstallationProperties.getUserAppInstallLocationModel().get().getAbsolutePath(),
                shortCutTargetPath,
                userAppInstallationProperties.getApplicationName(),
                "",
                "");
    }

    /**
     * Deactivation is refused unconditionally for this installer.
     */
    @Override
    public final void deactivateInstallation(final String targetPath, final Product[] products, final String[] licensePaths) {
        throw new UnsupportedOperationException("Can't deactivate this installer");
    }

    @Override
    public final void activateInstallation(final String[] licensePaths) {
        throw new UnsupportedOperationException("Can't activate this installer");
    }

    public boolean shouldAddCommandsForOptions(Product[] productsSoFar){
        // Commands are added regardless of which products are being installed.
        return true;
    }

    @Override
    public Command[] createStartMenuShortcutCommands(
            final CommandFactory commandFactory, final InstallerRequirements requirements,
            final Platform platform){
        // Off Windows an empty array is returned, not null, so callers can iterate without a
        // check.
        Command[] startMenuShortcutCommands = new Command[0];
        if(platform.isWindows()){
            Command startMenuShortCutCommand = getCreateStartMenuShortcutCommand(commandFactory, shortcutTarget);
            startMenuShortcutCommands = new Command[]{startMenuShortCutCommand};
        }
        return startMenuShortcutCommands;
    }

    @Override
    public Command[] createDesktopShortcutCommands(
            final String targetPath, final CommandFactory commandFactory,
            final InstallerRequirements requirements) {
        // Unlike the start-menu shortcut, the desktop shortcut is built without any platform
        // check.
        return new Command[]{getCreateDesktopShortcutCommand(commandFactory, shortcutTarget)};
    }
}
