/*
 * Maps each wizard text, image and button label to a resource entry and produces the localized
 * string for it. Most constants carry a dotted key string. For those, getString hands the constant
 * itself and any format arguments to a fresh ResourceRetrieverImpl. TRADEMARK and RELEASE instead
 * take an InstutilResourceKeys constant whose text is fetched once, while the enum is initialized,
 * and is later formatted locally with MessageFormat. Each constructor sets only one of the two
 * fields, and getString decides which path to take by testing resourceString for null.
 */
package com.mathworks.wizard.resources;

import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.wizard.ResourceRetrieverImpl;

import java.text.MessageFormat;

public enum WizardResourceKeys implements WizardResourceKey
{
    /**
     * These two constants use the InstutilResourceKeys constructor, so their text comes from that
     * enum and getKey returns null for them.
     */
    TRADEMARK(InstutilResourceKeys.TRADEMARK),
    RELEASE(InstutilResourceKeys.RELEASE),
    /**
     * From here to the end each constant passes a plain key string, which leaves resourceString
     * null, so getString always goes through ResourceRetrieverImpl for them.
     */
    MAIN_IMAGE("image.main"),
    FOOTER_IMAGE ("image.footer"),
    CANCEL_TITLE("cancel.title"),
    CANCEL_TEXT("cancel.text"),

    PRODUCT_TABLE_ACCESSIBLE ("product.table.accessible"),

    OPTIONS_SYMLINKS_CHECKBOX ("options.symlinks.checkbox"),

    UNINSTALL_PRODUCTSELECTION_TITLE("uninstall.title"),
    UNINSTALL_PRODUCTSELECTION_TITLE_ACCESSIBLE("uninstall.accessible"),
    UNINSTALL_TEXT("uninstall.text"),
    UNINSTALL_MATLAB_PREFS("uninstall.pref"),
    UNINSTALL_FINISH_TITLE("uninstall.finish.title"),
    /**
     * Shares the key string of UNINSTALL_FINISH_TITLE, so getKey returns the same value for both
     * constants.
     */
    UNINSTALL_FINISH_ACCESSIBLE("uninstall.finish.title"),
    UNINSTALL_FINISH_LABEL("uninstall.remaining"),
    UNINSTALL_COMPLETE("uninstall.complete"),

    DISPLAY_ERROR("error.display"),

    ENTITLEMENT_SELECTION_TITLE("licsel.title"),
    ENTITLEMENT_SELECTION_BOLD_LABEL("licsel.bold"),
    ENTITLEMENT_SELECTION_SUB_LABEL("licsel.label"),
    ENTITLEMENT_SELECTION_SELECT_LICENSE_BUTTON("licsel.rb1"),
    ENTITLEMENT_SELECTION_ACTIVATION_KEY_BUTTON("licsel.key"),
    ENTITLEMENT_SELECTION_ACTIVATION_KEY_DESCRIPTION ("licsel.key.bottom"),
    HELP_ENTITLEMENT_SELECTION ("help.select"),
    ENTITLEMENT_SELECTION_TABLE_ACCESSIBLE ("entitlement.table.accessible"),

    ACTIVATION_KEY_TITLE("activationkey.title"),
    ACTIVATION_KEY_BOLD_LABEL("activationkey.bold.label"),
    ACTIVATION_KEY_LABEL("activationkey.label"),
    ACTIVATION_KEY_BOTTOM("activationkey.bottom"),
    HELP_ACTIVATION_KEY ("help.key"),

    SERVICE_TITLE("ws.title"),
    SERVICE_LOGIN_MESSAGE("ws.login"),
    SERVICE_ENTITLEMENT_MESSAGE ("ws.entitlement"),

    EXCEPTION_TITLE("exception.title"),
    EXCEPTION_MESSAGE ("exception.message"),
    EXCEPTION_TEXT_CLOSE ("exception.text.close"),
    /**
     * Same key string as SERVICE_LOGIN_MESSAGE; the two constants remain distinct enum values even
     * though getKey matches.
     */
    SERVICE_CREATE_ACCOUNT_MESSAGE("ws.login"),
    SERVICE_PROXY_MESSAGE("ws.proxy"),

    CREATE_ACCOUNT_TITLE("create.title"),
    /**
     * Reuses the key of CREATE_ACCOUNT_TITLE.
     */
    CREATE_ACCOUNT_ACCESSIBLENAME("create.title"),
    CREATE_ACCOUNT_LABEL_EMAIL("label.email"),
    CREATE_ACCOUNT_LABEL_EMAIL_RETYPE ("label.email.retype"),
    CREATE_ACCOUNT_LABEL_PASSWORD("label.password"),
    CREATE_ACCOUNT_LABEL_RETYPE_PASSWORD ("label.password.retype"),
    CREATE_ACCOUNT_LABEL_BOLD("create.bold"),
    CREATE_ACCOUNT_LABEL_MAIN("create.text"),
    CREATE_ACCOUNT_LABEL_FIRSTNAME("label.first"),
    CREATE_ACCOUNT_LABEL_LASTNAME("label.last"),
    CREATE_ACCOUNT_LABEL_ACTIVATIONKEY("label.key"),
    CREATE_ACCOUNT_LABEL_BOTTOM ("create.bottom"),
    /**
     * Same key string as CREATE_ACCOUNT_LABEL_EMAIL.
     */
    LOGIN_EMAIL_LABEL("label.email"),
    LABEL_PRIVACYPOLICY("privacy.online"),
    OPT_IN_TITLE("optin.title"),
    OPT_IN_CHECKBOX_TEXT("optin.checkbox"),
    PRIVACY_POLICY_LABEL("optin.privacy"),
    HELP_CREATE_ACCOUNT ("help.create"),
    LOGIN_CAN("login.can"),
    HELP_EMAIL_VERIFICATION("help.email_verification"),

    TYPICALCUSTOM_LABEL_TYPICAL_NETWORK("typicalcustom.text.typical.network"),
    TYPICALCUSTOM_LABEL_TYPICAL("typicalcustom.text.typical"),
    TYPICALCUSTOM_LABEL_TYPICAL_NETWORK_DWS("typicalcustom.text.typical.network.dws"),
    TYPICALCUSTOM_LABEL_TYPICAL_DWS("typicalcustom.text.typical.dws"),

    LICENSE_FILE_TITLE("licensefile.title"),
    LICENSE_FILE_ACCESSIBLE("licensefile.accessible"),
    LICENSE_FILE_BOLD_LABEL("licensefile.bold.label"),
    LICENSE_FILE_FIELD_LABEL("licensefile.field.label"),
    LICENSE_FILE_FIELD_DESCRIPTION ("licensefile.bottom"),
    LICENSE_FILE_BROWSE_TITLE ("licensefile.browse.title"),
    LICENSE_FILE_BROWSE_FILTER ("licensefile.browse.filterdesc"),
    HELP_LICENSE_FILE ("help.licensefile"),

    LICENSE_SERVICE_TITLE ("service.title"),
    LICENSE_SERVICE_RADIOBUTTON_DO ("service.install.label"),
    LICENSE_SERVICE_LABEL_DO ("service.install.text"),
    LICENSE_SERVICE_RADIOBUTTON_DONT ("service.notinstall.label"),
    LICENSE_SERVICE_LABEL_DONT ("service.notinstall.text"),
    LICENSE_SERVICE_ACCESSIBLE_NAME("service.accessible"),
    LICENSE_SERVICE_CHECKBOX ("service.checkbox"),
    LICENSE_SERVICE_USERNAME ("service.username"),
    LICENSE_SERVICE_NOTE ("service.note"),

    LICENSE_SERVICE_SETTINGS_TITLE ("service.dialog.title"),
    LICENSE_SERVICE_SETTINGS_LABEL_MAIN ("service.dialog.text"),
    LICENSE_SERVICE_SETTINGS_LABEL_SERVICE_NAME ("service.install.service"),
    LICENSE_SERVICE_SETTINGS_LABEL_LMGRD_LOCATION ("service.install.lmgrd"),
    LICENSE_SERVICE_SETTINGS_LABEL_LICENSE_FILE_LOCATION ("service.install.file"),
    LICENSE_SERVICE_SETTINGS_LABEL_LOG_LOCATION ("service.install.log"),
    HELP_LICENSE_MANAGER_CONFIG ("help.service"),

    PROXY_TITLE ("proxy.title"),
    PROXY_TOP_LABEL ("proxy.text"),
    PROXY_SERVER_LABEL ("proxy.label.server"),
    PROXY_PORT_LABEL ("proxy.label.port"),
    PROXY_USER_LABEL ("proxy.label.user"),
    PROXY_PASSWORD_LABEL ("proxy.label.password"),
    PROXY_ERROR_TITLE ("proxy.error.title"),
    PROXY_ERROR_MESSAGE ("proxy.error.text"),

    FOLDER_SPACEAVAIL_LABEL("spaceavail.label"),
    FOLDER_SPACEREQD_LABEL("spacereqd.label"),

    /**
     * These four reuse keys already used by FOLDER_SPACEAVAIL_LABEL, FOLDER_SPACEREQD_LABEL and
     * DOWNLOAD_SIZE_LABEL, so code comparing by getKey cannot tell them apart, while code
     * comparing constants can.
     */
    PRODUCT_SPACEAVAIL_LABEL("spaceavail.label"),
    PRODUCT_SPACEREQD_LABEL("spacereqd.label"),
    DOWNLOAD_SIZE_LABEL("product.download"),
    MCR_DOWNLOAD_SIZE_LABEL("product.download"),

    FINAL_CHECKBOX_DELETE ("delete.checkbox"),

    /**
     * Buttons come in triples of label, mnemonic and accessible name. Where an accessible constant
     * has no key of its own ending in ".accessible", as with BUTTON_HELP_ACCESSIBLE, it carries
     * the label's key string.
     */
    BUTTON_NEXT("button.next"),
    BUTTON_NEXT_MNEMONIC ("button.next.mnemonic"),
    BUTTON_NEXT_ACCESSIBLE ("button.next.accessible"),
    BUTTON_BACK("button.back"),
    BUTTON_BACK_MNEMONIC ("button.back.mnemonic"),
    BUTTON_BACK_ACCESSIBLE ("button.back.accessible"),
    BUTTON_HELP("button.help"),
    BUTTON_HELP_MNEMONIC ("button.help.mnemonic"),
    BUTTON_HELP_ACCESSIBLE ("button.help"),
    BUTTON_CANCEL("button.cancel"),
    BUTTON_CANCEL_MNEMONIC ("button.cancel.mnemonic"),
    BUTTON_CANCEL_ACCESSIBLE ("button.cancel"),
    BUTTON_INSTALL("button.install"),
    BUTTON_INSTALL_MNEMONIC ("button.install.mnemonic"),
    BUTTON_INSTALL_ACCESSIBLE ("button.install.accessible"),
    BUTTON_FINISH("button.finish"),
    BUTTON_FINISH_MNEMONIC ("button.finish.mnemonic"),
    BUTTON_FINISH_ACCESSIBLE ("button.finish"),
    BUTTON_UNINSTALL("button.uninstall"),
    BUTTON_UNINSTALL_MNEMONIC ("button.uninstall.mnemonic"),
    BUTTON_UNINSTALL_ACCESSIBLE("button.uninstall"),
    BUTTON_ADVANCED("button.advanced"),
    BUTTON_ADVANCED_MNEMONIC ("button.advanced.mnemonic"),
    BUTTON_ADVANCED_ACCESSIBLE ("button.advanced"),
    BUTTON_PRINT("button.print"),
    BUTTON_PRINT_MNEMONIC ("button.print.mnemonic"),
    BUTTON_PRINT_ACCESSIBLE ("button.print"),
    BUTTON_BROWSE("button.browse"),
    BUTTON_BROWSE_MNEMONIC ("button.browse.mnemonic"),
    BUTTON_BROWSE_ACCESSIBLE ("button.browse.accessible"),
    BUTTON_RESET("button.reset"),
    BUTTON_RESET_MNEMONIC ("button.reset.mnemonic"),
    BUTTON_RESET_ACCESSIBLE ("button.reset"),
    BUTTON_PAUSE("button.pause"),
    BUTTON_PAUSE_MNEMONIC ("button.pause.mnemonic"),
    BUTTON_PAUSE_ACCESSIBLE ("button.pause"),
    BUTTON_RESUME ("button.resume"),
    BUTTON_RESUME_MNEMONIC ("button.resume.mnemonic"),
    BUTTON_RESUME_ACCESSIBLE ("button.resume"),
    BUTTON_SERVICE_SETTINGS ("service.button"),
    BUTTON_SERVICE_SETTINGS_MNEMONIC ("service.button.mnemonic"),
    BUTTON_SERVICE_SETTINGS_ACCESSIBLE ("service.button"),
    BUTTON_OK ("button.ok"),
    BUTTON_OK_MNEMONIC ("button.ok.mnemonic"),
    BUTTON_OK_ACCESSIBLE ("button.ok"),
    BUTTON_YES ("button.yes"),
    BUTTON_YES_MNEMONIC ("button.yes.mnemonic"),
    BUTTON_YES_ACCESSIBLE ("button.yes"),
    BUTTON_YESTOALL("button.yestoall"),
    BUTTON_YESTOALL_MNEMONIC("button.yestoall.mnemonic"),
    BUTTON_YESTOALL_ACCESSIBLE("button.yestoall"),
    BUTTON_NO("button.no"),
    BUTTON_NO_MNEMONIC("button.no.mnemonic"),
    BUTTON_NO_ACCESSIBLE("button.no"),
    BUTTON_NOTOALL("button.notoall"),
    BUTTON_NOTOALL_MNEMONIC("button.notoall.mnemonic"),
    BUTTON_NOTOALL_ACCESSIBLE("button.notoall"),

    BUTTON_LATEST("button.latest"),
    BUTTON_LATEST_MNEMONIC("button.latest.mnemonic"),
    BUTTON_LATEST_ACCESSIBLE("button.latest"),
    BUTTON_LOCAL("button.local"),
    BUTTON_LOCAL_MNEMONIC("button.local.mnemonic"),
    BUTTON_LOCAL_ACCESSIBLE("button.local"),

    FOLDER_BROWSE_BUTTON("folder.browse.button"),

    STATUS_TITLE_PERCENT("status.title1"),
    FINAL_ACCESSIBLE ("complete.accessible"),
    CONFIRM_ACCESSIBLE ("confirm.accessible"),
    CONFIRM_DIR ("confirm.dir"),
    CONFIRM_PRODUCTS ("confirm.products"),
    FIK_BOLD ("fik.bold"),
    FOLDER_LABEL ("folder.label"),
    LICENSE_ACCESSIBLE ("license.accessible"),
    OPTIONS_ACCESSIBLE ("options.accessible"),
    LOGIN_BOLD ("login.bold"),
    OFFNETWORK_ACCESSIBLE ("offnetwork.accessible"),
    SETUP_ACCESSIBLE ("setup.accessible"),
    PRODUCTSELECTION_ACCESSIBLE ("product.accessible"),
    TYPICALCUSTOM_ACCESSIBLE ("typicalcustom.accessible"),
    WELCOME_ACCESSIBLE ("welcome.accessible"),
    STEP_1("step.1"),
    STEP_2("step.2"),

    CONFIRM_TITLE ("confirm.title"),
    SETUP_TITLE ("setup.title"),
    FINAL_TITLE ("complete.title"),
    OFFNETWORK_TITLE ("offnetwork.title"),
    FIK_TITLE ("fik.title"),
    FOLDER_TITLE ("folder.title"),
    LICENSE_TITLE ("license.title"),
    OPTIONS_TITLE ("options.title"),
    LOGIN_TITLE ("login.title"),
    PRODUCTSELECTION_TITLE ("product.title"),
    STATUS_TITLE ("status.title"),
    TYPICALCUSTOM_TITLE ("typicalcustom.title"),
    WELCOME_TITLE ("welcome.title"),
    /**
     * The semicolon closes the constant list, and a new constant must pick one of the two
     * constructors below.
     */
    PRODUCT_NAME ("product.name");

    /**
     * Dotted lookup key, returned by getKey; stays null for the constants built from
     * InstutilResourceKeys.
     */
    private String key;
    /**
     * Text already resolved from InstutilResourceKeys and later used as a MessageFormat pattern.
     * It is null for every constant built from a key string, and that null is what getString
     * tests.
     */
    private String resourceString;

    /**
     * Stores only the key; resolution is deferred to each getString call.
     */
    WizardResourceKeys(String key) {
        this.key = key;
    }

    /**
     * Calls getString on the given constant during enum class initialization, so the text is fixed
     * from then on. An exception thrown here would surface as ExceptionInInitializerError on first
     * use of the enum. The key field is left unset.
     */
    WizardResourceKeys(InstutilResourceKeys key)
    {
        resourceString = key.getString();
    }


    /**
     * Returns the constant's text with the arguments substituted for numbered placeholders.
     * Calling it with no arguments is allowed and passes an empty array.
     */
    public String getString(Object... arguments)
    {
        if (resourceString != null)
        {
            // Example: the pattern "{0} of {1}" with arguments 3 and 5 gives "3 of 5". A
            // placeholder with no matching argument is left as written, so {2} stays "{2}". Single
            // quotes in the pattern act as quoting even with no arguments, so a literal apostrophe
            // must be doubled.
            return MessageFormat.format(resourceString, arguments);
        }
        else
        {
            // A new retriever is created on every call and receives this constant rather than its
            // key string, so the lookup is decided entirely inside ResourceRetrieverImpl.
            return new ResourceRetrieverImpl().getResource(this, arguments);
        }
    }

    /**
     * Returns the dotted key, or null for TRADEMARK and RELEASE. Several constants return
     * identical keys, so keys are not unique across the enum.
     */
    public String getKey() {
        return key;
    }
}
