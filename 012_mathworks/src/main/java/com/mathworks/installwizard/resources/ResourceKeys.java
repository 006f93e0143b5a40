/*
 * Maps each installer message to its lookup key in the RES_Installwizard bundle, per architecture,
 * and fetches the text for the architecture the program runs on. Every constant fills its own
 * EnumMap through a chain of constructors. A single key is copied to all architectures, three keys
 * split Windows, Mac and Linux, and four keys name WIN32, WIN64, MACI64 and GLNXA64 one by one.
 * getString asks the shared PlatformImpl for the current Arch, picks that constant's key and hands
 * it, with any arguments, to a newly built ResourceRetrieverImpl.
 */
package com.mathworks.installwizard.resources;

import com.mathworks.instutil.Arch;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.wizard.ResourceRetrieverImpl;

import java.util.EnumMap;
import java.util.Map;

public enum ResourceKeys {
	CONFIRM_DIR("confirm.dir"),
	CONFIRM_LICNUM("confirm.licnum"),
    CONFIRM_PRODUCTS("confirm.products"),
    CONFIRM_OVERWRITE("confirm.overwrite"),
    FOLDER_FAILED("folder.failed"),
    FOLDER_CANNOT_WRITE("folder.access"),
    EXTRACT_CORRUPTLIST("extract.corruptlist"),
    EXTRACT_TITLE("extract.title"),
    TITLE_INSTALLSPACE("installspace.title"),
    DIRECTORY_TITLE("directory.title"),
    FOLDER_ERROR("folder.error"),
	DIRECTORY_INVALID_DRIVE("directory.invalid.absolutepath"),
	FOLDER_NON_ENGLISH("folder.nonenglish"),
    FOLDER_INVALID_PATH_CHARS_WINDOWS("folder.invalid.windows"),
    FOLDER_CREATE_LABEL("folder.create"),
    FIK_ERROR_TITLE("plperroralert.title"),
    FIK_ERROR_PLP("plperroralert.plp"),
    FIK_ERROR_INVALID("plperroralert.incorrect"),
    FIK_ERROR_VERSION("plperroralert.release"),
    ERROR_NATIVE_LIBRARY_TITLE("installalert.title"),
    ERROR_NATIVE_LIBRARY_MESSAGE("installalert.mwinstall"),
    LABEL_INSTALL("label.install"),
    DEPENDENCIES_TITLE("deps.error.title"),
    DEPENDENCIES_MESSAGE("deps.error.text"),
    DEPENDENCIES_MESSAGE_UNINSTALL("deps.error.uninstall.text"),
    DEPENDENCIES_UNAVAILABLE("deps.error.productnotavail"),
    INSTALLALERT_TITLE("installalert.error"),
    CONTROLLING_PRODUCTS_MESSAGE("controllingproduct.error.text"),
    UNINSTALLER_CONTROLLING_PRODUCTS_MESSAGE("controllingproduct.error.uninstall.text"),
    PRODUCT_HEADER("product.header"),
    SOURCE_HEADER("source.header"),
	DOWNLOAD("download"),
    CONFIRM_TOTAL_DOWNLOAD_SIZE("confirm.download.total"),
    LOCAL("local"),
    CONFIRM_DOWNLOAD("confirm.download"),
    OPTION_INSTALLSPACE("installspace.option"),
    LABEL_UNINSTALL("label.uninstall"),
    CLIENT_STRING("client.string"),
    INSTALLAGENT_CLIENT_STRING("installagent.client.string"),
    ENTITLEMENT_TABLE_HEADER_LICENSE("licsel.column0"),
    ACTIVATION_KEY_PROVIDED_TITLE("activationkey.provided.title"),
    ACTIVATION_KEY_PROVIDED("online.valid.activationkey.message"),
    OFFLINE_ACTIVATION_KEY_PROVIDED("offline.valid.activationkey.message"),
    ENTITLEMENT_TABLE_HEADER_LABEL("licsel.column1"),
    ENTITLEMENT_TABLE_HEADER_OPTION("licsel.column2"),
    ERROR_CONNECTION_MESSAGE("error.connection"),
    ERROR_CONNECTION_TITLE("error.connect.title"),
    ERROR_SERVICE_TITLE("error.service.title"),
    ERROR("error"),
    ERROR_UNKNOWN("error.unknown"),
    ENTITLEMENT_TABLE_LICENSE_OPTION("licenseoption"),
	DWS_QUESTION_TITLE("dws.question.title"),
	DWS_QUESTION_MESSAGE("dws.question"),
	SERVICE_DWS_CHECK_MESSAGE("dws.check"),
	SERVICE_DWS_UDPATE_MESSAGE("dws.verify"),
	ERROR_TITLE_LICENSEFILE_FORMAT("licensefile.format.title"),
	ERROR_LICENSEFILE_FORMAT("licensefile.format.message"),
	ERROR_LICENSEFILE_BADLINE("licensefile.badline"),
	ERROR_HOSTID("hostid.mismatch"),
	ERROR_HOSTID_TITLE("hostid.title"),
	WARNING_HOSTID_MISSING("hostid.missing"),
	USERNAME_UNRECOGNIZED_TITLE("username.unrecognized.title"),
	USERNAME_UNRECOGNIZED_MESSAGE("username.unrecognized.message"),
	USERNAME_NOT_PERMITTED_TITLE("username.notpermitted.title"),
	USERNAME_NOT_PERMITTED_MESSAGE("username.notpermitted.message"),
	LICENSE_SERVICE_ERROR_TITLE("serviceerroralert.title"),
	ERROR_UNINSTALL_NOPRODUCTS_TITLE("uninstall.error.title1"),
    ERROR_UNINSTALLER("uninstall.error.title3"),
	LOG_DOWNLOAD_START("silent.download"),
	LOG_DOWNLOAD_END("silent.download.end"),
	DOWNLOAD_ERROR_TITLE("download.title"),
	DOWNLOAD_ERROR_MESSAGE("exception.download.retry"),
	STATUS_DOWNLOADING("status.download"),
	STATUS_DOWNLOADING_FINISHED("status.download.finished"),
	STATUS_ACCESSIBLE("status.accessible"),
	STATUS_ACCESSIBLE_UNINSTALL("status.accessible.uninstall"),
	STATUS_PREPARING("status.preparing"),
	/**
	 * Shares its key with STATUS_PREPARING, so both constants resolve to the same text; keys need
	 * not be unique across constants, as NOPRODUCTS_TITLE and OVERWRITE_TITLE_NOPRODUCTS also
	 * show.
	 */
	LABEL_PRE_INSTALL("status.preparing"),
	LABEL_POST_INSTALL("install.postinstall.label"), 
	FOLDER_INVALID_PATH_CHARS_UNIX("folder.invalid.unix"),
	ERROR_INVALID_DESTINATION_FOLDER("error.invalid.destination.folder"),
	/**
	 * Three-key form: the Windows key serves both WIN32 and WIN64, then come the Mac and Linux
	 * keys; this constant and the next use the same Linux key.
	 */
	SETUP_LMSERVICE_ARCH("windows.setup.lmservice", "mac.setup.lmservice", "linux.setup.lm"),
	SETUP_LMFILES_ARCH("windows.setup.lmfiles", "mac.setup.lmfiles", "linux.setup.lm"),	
	SETUP_COMPILER_REQUIRED("setup.compilerreqd"),
	SETUP_RTWIN("setup.rtwin"),
	SETUP_MDCE("setup.mdce"),
	SETUP_COMPILER_RECOMMENDED("setup.compiler.recommended"),
	SETUP_SIMULINK_COMPILER("setup.simulink.compiler"),
	/**
	 * Four-key form gives each architecture its own key, e.g. WIN64 maps to win64.compiler.html
	 * and GLNXA64 to glnxa64.compiler.html.
	 */
	SETUP_COMPILER_ARCH("win32.compiler.html","win64.compiler.html","maci64.compiler.html", "glnxa64.compiler.html"), 
	SETUP_MPS("setup.mps"),
	INSTALL_ERROR_TITLE("install.error.title"),
    OVERWRITE_TITLE("overwrite.title"),
    OVERWRITE_MESSAGE("overwrite.text"),
    ANOTHER_PRODUCT("overwrite.comma"),
    OVER_PRODUCT_LIMIT("overwrite.etc"),
    OVERWRITE_TITLE_WARNING("overwrite.warning.title"),
    OVERWRITE_MESSAGE_INCOMPATIBLE("overwrite.warning3"),
    OVERWRITE_MESSAGE_VERSION("overwrite.warning"),
    OVERWRITE_TITLE_NOPRODUCTS("noproductsalert.title"),
    OVERWRITE_MESSAGE_NOPRODUCTS("noproductsalert1.message"),
    NOPRODUCTS_MESSAGE("noproductsalert.message"),
    NOPRODUCTS_TITLE("noproductsalert.title"),
    INSTALL_ADMIN_TITLE("install.admin.title"),
    INSTALL_ADMIN_TEXT("install.admin.text"),
    INSTALL_ALERT_ERROR("error.title"),
    OPENMATLAB_TEXT("openmatlab.text"),
    INSTALL_EMULATION_MODE_TITLE("emulationmode.title"),
    INSTALL_EMULATION_MODE_TEXT("emulationmode.msg"),
    UNINSTALL_ARCHIVES_TITLE("uninstall.archives.title"),
    UNINSTALL_ARCHIVES_QUESTION("uninstall.archives"),
    ARCHIVES_TITLE("archives.title"),
    ARCHIVES_MESSAGE("archives.message"),
    ERROR_PASSWORD_MATCH("error.password.match"),
    ERROR_EMAILS_MATCH("error.emails.match"),
    MATLAB_LICENSE_AGREEMENT("matlab.license.agreement"),
    ;

    /**
     * Enum static fields are initialized only after every constant has been built, so the
     * constructors must not read PLATFORM or BASENAMES; they only touch the instance map.
     */
    private static final PlatformImpl PLATFORM = new PlatformImpl();
    /**
     * The single bundle base name handed to each retriever that getString builds.
     */
    private static final String[] BASENAMES = new String[] { "com.mathworks.installwizard.resources.RES_Installwizard" };
    /**
     * Per-constant key table, created before any constructor body in the chain runs; EnumMap.get
     * returns null for an Arch that was never put.
     */
    private Map<Arch, String> resourceKeyMap = new EnumMap<>(Arch.class);

    ResourceKeys(String defaultKey) {
        this(defaultKey, defaultKey, defaultKey); // All architectures use the same key unless otherwise specified
        // The chain above has already set the four named architectures; this loop writes the same
        // key for every Arch constant, so any Arch beyond those four also resolves.
        for (Arch arch: Arch.values()) {
            resourceKeyMap.put(arch, defaultKey);
        }
    }

    /**
     * Delegates with the Windows key given twice, so WIN32 and WIN64 always match for constants
     * built this way.
     */
    ResourceKeys(String win_key, String mac_key, String glnx_key) {
        this(win_key, win_key, mac_key, glnx_key); // Win 32/64 use the same key unless otherwise specified
    }

    /**
     * End of the constructor chain; it sets exactly the four named architectures, so a constant
     * built through the three- or four-key form has no entry for any other Arch, and its lookup
     * yields null.
     */
    ResourceKeys(String win32Key, String win64Key, String maci64Key, String glnxa64Key) {
        resourceKeyMap.put(Arch.WIN32, win32Key);
        resourceKeyMap.put(Arch.WIN64, win64Key);
        resourceKeyMap.put(Arch.MACI64, maci64Key);
        resourceKeyMap.put(Arch.GLNXA64, glnxa64Key);
    }

    // Get resource value for the current architecture
    public String getString(Object... args) {
        // A fresh retriever over BASENAMES is built on every call; nothing is cached between
        // calls.
        ResourceRetrieverImpl retriever = new ResourceRetrieverImpl(BASENAMES);
        // Example: on MACI64, SETUP_LMFILES_ARCH.getString() looks up mac.setup.lmfiles, while
        // CONFIRM_DIR looks up confirm.dir on any architecture; args pass unchanged to
        // getResource.
        return retriever.getResource(this.getResourceKeyForArch(PLATFORM.getArch()), args);
    }

    // Get resource key for an architecture
    String getResourceKeyForArch(Arch arch) {
        // Plain EnumMap lookup that needs no platform; e.g. SETUP_COMPILER_ARCH with Arch.WIN32
        // returns win32.compiler.html.
        return resourceKeyMap.get(arch);
    }
}
