/*
 * Defines the fixed set of keys under which installer usage data is stored in a collector's data
 * map, each enum constant pairing a Java name with a dotted key text. The part before the dot puts
 * every key in one of six groups: usage, session, panel, product, addons or instrset. The nested
 * Constants class holds those same six prefixes as plain strings. Callers get the stored key
 * through getKeyText, which fulfils UdcResourceKey, so the constant's Java name is not what ends
 * up in the map.
 */
package com.mathworks.install.udc;

// constants for items in Usage Data Collector's data map
public enum UsageDataCollectorKey implements UdcResourceKey {

    //The usage.* keys describe how the installer was used
    
	USAGE_DATA_ACTIVATION_KEY_USED("usage.activationKeyUsed"),
	/**
	 * Each constant from here down to USAGE_DATA_TOKEN has a key text that begins with usage., the
	 * same string as Constants.USAGE_DATA.
	 */
	USAGE_DATA_ACTIVATION_RUN("usage.activationRun"),
	USAGE_DATA_COMMAND_LINE_ARGUMENTS("usage.commandLineArguments"),
	USAGE_DATA_CONNECTION_SETTINGS_CHANGED("usage.connectionSettingsChanged"),
	USAGE_DATA_DEFAULT_DOWNLOAD_FOLDER_CHANGED("usage.defaultDownloadFolderChanged"),
	USAGE_DATA_DEFAULT_INSTALLATION_FOLDER_CHANGED("usage.defaultInstallationFolderChanged"),
	USAGE_DATA_DESKTOP_SHORTCUT_SELECTED("usage.desktopShortcutSelected"),
	USAGE_DATA_DOWNLOAD_FOLDER_OPENED("usage.downloadFolderOpened"),
	USAGE_DATA_DVD_USED("usage.dvdUsed"),
	USAGE_DATA_EXIT_STATUS("usage.exitStatus"),
	USAGE_DATA_FIK_USED("usage.fikUsed"),
	USAGE_DATA_GPU_INFO_ERROR("usage.gpuInfoError"),
	USAGE_DATA_INSTALLATION_FOLDER("usage.installationFolder"),
	USAGE_DATA_JIT_LICENSE_NUMBER_USED("usage.jitLicenseNumberUsed"),
	USAGE_DATA_JIT_USER_TYPE("usage.jitUserType"),
	USAGE_DATA_LICENSE_MANAGER_CONFIGURED_AS_SERVICE("usage.licenseManagerConfiguredAsService"),
	USAGE_DATA_LINUX_KERNEL_VERSION("usage.linuxKernelVersion"),
    USAGE_DATA_MODE("usage.mode"),
    USAGE_DATA_PROCESSOR_ERROR("usage.processorError"),
    USAGE_DATA_RESTORED_DEFAULT_DOWNLOAD_FOLDER("usage.restoredDefaultDownloadFolder"),
    USAGE_DATA_RESTORED_DEFAULT_INSTALL_FOLDER("usage.restoredDefaultInstallFolder"),
    USAGE_DATA_START_MENU_SHORTCUT_SELECTED("usage.startMenuShortcutSelected"),
    USAGE_DATA_SYMBOLIC_LINKS_SELECTED("usage.symbolicLinksSelected"),
    /**
     * The Java name and the key text differ here: the constant is USAGE_DATA_TOKEN but the stored
     * key is usage.loginToken, so search by the text when tracing where this value is written.
     */
    USAGE_DATA_TOKEN("usage.loginToken"),

    //The session.* keys include things such 
    //as activation keys, memory, OS information
    
    SESSION_DATA_ACTIVATION_KEY("session.activationKey"),
    SESSION_DATA_AKAMAI_DOWNLOAD_ID("session.akamaiDownloadId"),
    SESSION_DATA_DOWNLOAD_ONLY("session.downloadOnly"),
    SESSION_DATA_DOWNLOAD_SUCCESSFUL("session.downloadSuccessful"),
    SESSION_DATA_END_TIME("session.endTime"),
    SESSION_DATA_ENTITLEMENT_ID("session.entitlementId"),
    SESSION_DATA_FILE_INSTALLATION_KEY("session.fileInstallationKey"),
    SESSION_DATA_GPU_INFO("session.gpuInfo"),
    SESSION_DATA_INSTALLATION_SUCCESSFUL("session.installationSuccessful"),
    SESSION_DATA_LICENSE_NUMBER("session.licenseNumber"),
    SESSION_DATA_MEMORY_FREE("session.memoryFree"),
    SESSION_DATA_MEMORY_TOTAL("session.memoryTotal"),
    /**
     * The operating system keys store abbreviated texts (osName, osVersion, osArch) rather than
     * the spelled-out words in their constant names.
     */
    SESSION_DATA_OPERATING_SYSTEM_NAME("session.osName"),
    SESSION_DATA_OPERATING_SYSTEM_VERSION("session.osVersion"),
    SESSION_DATA_OPERATING_SYSTEM_ARCH("session.osArch"),
    SESSION_DATA_OPT_IN_KEY("session.optInKey"),
    SESSION_DATA_OPT_IN_SELECTED("session.optInSelected"),
    SESSION_DATA_OPT_IN_SHOWN("session.optInShown"),
    SESSION_DATA_PLATFORM_DOWNLOADED_FOR("session.platformDownloadedFor"),
    SESSION_DATA_PROCESSOR_FAMILY("session.processorFamily"),
    SESSION_DATA_PROCESSOR_HYPER_VISOR("session.processorHyperVisor"),
    SESSION_DATA_PROCESSOR_HYPER_THREADING("session.processorHyperThreading"),
    SESSION_DATA_PROCESSOR_INSTRUCTION_SETS("session.processorInstructionSets"),
    SESSION_DATA_PROCESSOR_INSTRUCTION_SET_MAX("session.processorInstructionSetMax"),
    SESSION_DATA_PROCESSOR_LOGICAL_CORES("session.processorLogicalCores"),
    SESSION_DATA_PROCESSOR_MODEL("session.processorModel"),
    SESSION_DATA_PROCESSOR_PHYSICAL_CORES("session.processorPhysicalCores"),
    SESSION_DATA_PROCESSOR_STEPPING("session.processorStepping"),
    SESSION_DATA_PROCESSOR_VENDOR("session.processorVendor"),
    SESSION_DATA_RELEASE_FAMILY("session.releaseFamily"),
    SESSION_DATA_RELEASE("session.release"),
    SESSION_DATA_SESSION_SUCCESSFUL("session.sessionSuccessful"),
    SESSION_DATA_START_TIME("session.startTime"),
    SESSION_DATA_TOTAL_DOWNLOAD_SIZE("session.totalDownloadSize"),
    SESSION_DATA_TOTAL_DOWNLOAD_TIME("session.totalDownloadTime"),
    SESSION_DATA_TOTAL_INSTALLATION_SIZE("session.totalInstallationSize"),
    SESSION_DATA_TOTAL_INSTALLATION_TIME("session.totalInstallationTime"),
	/**
	 * The four SSI constants leave SSI out of their key text. As a result, session.entryPoint and
	 * session.entryPointKey are separate keys that share a stem, and any match on that stem alone
	 * would hit both.
	 */
	SESSION_DATA_SSI_ENTRY_POINT("session.entryPoint"),
	SESSION_DATA_SSI_ENTRY_POINT_KEY("session.entryPointKey"),
	SESSION_DATA_SSI_EXIT_REASON("session.exitReason"),
	SESSION_DATA_SSI_WORKFLOW("session.workflow"),

    //The panel.* keys track the time spent on each panel,
    //as well as the use of the back button, help button and canceled flag
    
    PANEL_DATA_ADD_PANEL_DATA("panel.addPanelData"),
    PANEL_DATA_CLEAR_PANEL_DATA("panel.clearPanelData"),
    PANEL_DATA_BACK_USED("panel.backUsed"),
    PANEL_DATA_CANCELED("panel.canceled"),
    PANEL_DATA_HELP_USED("panel.helpUsed"),
    PANEL_DATA_NAME("panel.name"),
    PANEL_DATA_TIME_SPENT_ON_PANEL("panel.timeSpentOnPanel"),

    //The product.* keys hold the information about products,
    //i.e. basecode, name, version and whether they were selected, downloaded or installed
    
    PRODUCT_DATA_ADD_PRODUCT_DATA("product.addProductData"),
    PRODUCT_DATA_CLEAR_PRODUCT_DATA("product.clearProductData"),
    PRODUCT_DATA_BASE_CODE("product.basecode"),
    PRODUCT_DATA_BIT_CODE("product.bitcode"),
    PRODUCT_DATA_DOWNLOADABLE("product.downloadable"),
    PRODUCT_DATA_INSTALLED("product.installed"),
    PRODUCT_DATA_NAME("product.name"),
    PRODUCT_DATA_REINSTALLED("product.reinstalled"),
    PRODUCT_DATA_SELECTED("product.selected"),
    PRODUCT_DATA_VERSION("product.version"),

    //The addons.* keys track the products that are selected in the
    //Add-On Installer and the mode it was run in
    
    ADD_ONS_INSTALLED_PRODUCTS("addons.installedProducts"),
    ADD_ONS_LAUNCH_MATLAB("addons.launchMATLAB"),
    ADD_ONS_MISSING_DEPENDENCIES("addons.missingDependencies"),
    ADD_ONS_MODE("addons.mode"),
    ADD_ONS_SELECTED_PRODUCTS("addons.selectedProducts"),
    ADD_ONS_SUCCESSFUL("addons.successful"),
    ADD_ONS_EXIT_REASON("addons.exitReason"),
    	
	//The instrset.* keys describe the download, extraction, process exit value
	//and registry check results of an instrset
	
    INSTR_SET_DATA_DISPLAY_NAME("instrset.displayName"),
    INSTR_SET_DATA_DOWNLOAD_SIZE("instrset.downloadSize"),
    INSTR_SET_DATA_DOWNLOAD_SUCCESS("instrset.downloadSuccess"),
	INSTR_SET_DATA_DOWNLOAD_TIME("instrset.downloadTime"),
	INSTR_SET_DATA_DOWNLOAD_URL("instrset.downloadURL"),
    INSTR_SET_DATA_EXTRACT_DEST("instrset.extractDestination"),
    /**
     * The name is singular but the text is plural, expandedCommands, and EXTRACT_DEST is stored as
     * extractDestination.
     */
    INSTR_SET_DATA_EXPANDED_COMMAND("instrset.expandedCommands"),
    INSTR_SET_DATA_PROCESS_EXIT("instrset.processExitValue"),
    INSTR_SET_DATA_REG_CHECK_STATUS("instrset.registryCheckStatus"),
    INSTR_SET_DATA_SERIALIZED("instrset.serialized"),
	
    /**
     * This lone semicolon ends the constant list. Java requires it because a field and methods
     * follow, and the comma before it is legal trailing syntax.
     */
    ;

    /**
     * The key text is final and set once in the constructor, so it stays fixed for each constant.
     * No two constants share a text, so mapping a text back to its constant finds at most one
     * match. That mapping has to scan values(), because valueOf matches the Java name
     * USAGE_DATA_MODE, not usage.mode.
     */
    private final String keyText;

    /**
     * Enum constructors are implicitly private, so the list above is the only place keys can be
     * created.
     */
    UsageDataCollectorKey(String keyText) {
        this.keyText = keyText;
    }

    /**
     * Returns the dotted text given at construction; for example, PANEL_DATA_NAME yields
     * panel.name.
     */
    @Override
    public String getKeyText() {
        return keyText;
    }

    /**
     * These are the group prefixes, each with its trailing dot. As compile-time constant strings,
     * they can be used in switch case labels and annotations, which key texts reached through
     * getKeyText cannot. For example, getKeyText().startsWith(SESSION_DATA) holds for every
     * session constant above.
     */
    public static class Constants {
    	
        public static final String PANEL_DATA = "panel.";
        public static final String PRODUCT_DATA = "product.";
        public static final String SESSION_DATA = "session.";
        public static final String ADD_ONS_DATA = "addons.";
        public static final String USAGE_DATA = "usage.";
        /**
         * The prefix is instrset., spelled in full, which matches the texts of the INSTR_SET
         * constants rather than the shorter INSTR_DATA name of this field.
         */
        public static final String INSTR_DATA = "instrset.";
     }
}
