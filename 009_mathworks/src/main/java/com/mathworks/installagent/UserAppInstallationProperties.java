package com.mathworks.installagent;

import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;

import java.io.File;
import java.util.List;

/**
 * What the manifest of a user-application bundle says about the application: its texts, the
 * folder it is deployed to, and the files in the bundle that only the install agent reads.
 */
public final class UserAppInstallationProperties {
    private final File bundle;
    private final boolean validBundle;
    private final String applicationName;
    private final String version;
    private final String authorOrganizationText;
    private final String summaryText;
    private final String shortCutPath;
    private final String addRemoveProgramIcon;
    private final String registerDllPath;
    private final List<String> filesUsedbyInstallAgent;
    private final List<Integer> requiredProducts;
    private final Model<File> userAppInstallLocationModel;

    UserAppInstallationProperties(final File bundle, final boolean validBundle, final String applicationName,
                                  final String version, final String authorOrganizationText, final String summaryText,
                                  final String shortCutPath, final String addRemoveProgramIcon,
                                  final String registerDllPath, final List<String> filesUsedbyInstallAgent,
                                  final List<Integer> requiredProducts, final File installLocation) {
        this.bundle = bundle;
        this.validBundle = validBundle;
        this.applicationName = applicationName;
        this.version = version;
        this.authorOrganizationText = authorOrganizationText;
        this.summaryText = summaryText;
        this.shortCutPath = shortCutPath;
        this.addRemoveProgramIcon = addRemoveProgramIcon;
        this.registerDllPath = registerDllPath;
        this.filesUsedbyInstallAgent = filesUsedbyInstallAgent;
        this.requiredProducts = requiredProducts;
        this.userAppInstallLocationModel = new ModelImpl<File>(installLocation);
    }

    public boolean validBundle() {
        return validBundle;
    }

    public File getBundle() {
        return bundle;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getVersion() {
        return version;
    }

    public String getAuthorOrganizationText() {
        return authorOrganizationText;
    }

    public String getSummaryText() {
        return summaryText;
    }

    /**
     * The file the shortcuts start, as a path inside the application folder.
     */
    public String getShortCutPath() {
        return shortCutPath;
    }

    public String getAddRemoveProgramIcon() {
        return addRemoveProgramIcon;
    }

    /**
     * Empty when the bundle names no DLL to register.
     */
    public String getRegisterDllPath() {
        return registerDllPath;
    }

    public List<String> getFilesUsedbyInstallAgent() {
        return filesUsedbyInstallAgent;
    }

    /**
     * Product numbers of the runtime products the application needs; empty means all of them.
     */
    public List<Integer> getRequiredProducts() {
        return requiredProducts;
    }

    public Model<File> getUserAppInstallLocationModel() {
        return userAppInstallLocationModel;
    }
}
