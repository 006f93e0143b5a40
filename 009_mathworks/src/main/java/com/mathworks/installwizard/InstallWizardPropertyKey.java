package com.mathworks.installwizard;

/**
 * Keys of the install wizard's own options, given as -key value or in the -inputFile file.
 */
public enum InstallWizardPropertyKey {
    LMGR_FILES("lmgrFiles"),
    FILE_INSTALLATION_KEY("fileInstallationKey"),
    LICENSE("agreeToLicense"),
    DESKTOP_SHORTCUT("desktopShortcut"),
    START_MENU_SHORTCUT("startMenu"),
    LMGR_SERVICE("lmgrService"),
    PREFS("deletePreferences"),
    DESTINATION("destinationFolder"),
    ARCHIVES("archives");

    private final String value;

    InstallWizardPropertyKey(final String value) {
        this.value = value;
    }

    public String get() {
        return value;
    }
}
