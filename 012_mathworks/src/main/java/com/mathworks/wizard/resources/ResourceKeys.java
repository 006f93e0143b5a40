/*
 * Holds string constants named as resource keys, grouped by wizard screen through prefixes such as
 * help., button., fik., welcome. and login. Each is a compile-time constant, which Java copies
 * into the classes that reference it. A changed value therefore reaches those classes only after
 * they are rebuilt.
 */
package com.mathworks.wizard.resources;

public final class ResourceKeys {

    public static final String HELP_ACTIVATE = "help.activate";
    /**
     * Unlike every other value here, this one ends in a dot, so a caller can append a suffix to
     * it: appending "x" gives "label.user.x".
     */
    public static final String LABEL_USER = "label.user.";
    public static final String HELP_OFFNETWORK = "help.offnetwork";
    public static final String OFFNETWORK_TEXT = "offnetwork.text";
    public static final String HOSTID_NODETECT = "hostid.nodetect";

    public static final String HELP_TYPICALCUSTOM = "help.typicalcustom";
    /**
     * The value prefix typcust does not follow the constant name, so searching the resource text
     * by the constant name will not find it.
     */
    public static final String TYPICALCUSTOM_LABEL_TOP = "typcust.label";
    public static final String TYPICALCUSTOM_RB_TYPICAL = "button.typical";
    public static final String TYPICAL_BUTTON_MNEMONIC = "button.typical.mnemonic";
    public static final String TYPICALCUSTOM_RB_CUSTOM = "button.custom";
    public static final String TYPICALCUSTOM_LABEL_CUSTOM = "typicalcustom.text.custom";
    /**
     * The value adds .mnemonic to button.custom, the value of TYPICALCUSTOM_RB_CUSTOM, as
     * TYPICAL_BUTTON_MNEMONIC does for button.typical. The constant's name breaks that naming
     * pattern.
     */
    public static final String TYPICALCUSTOM_BUTTON_MNEMONIC = "button.custom.mnemonic";

    public static final String HELP_CONFIRM = "help.confirm";
    public static final String CONFIRM_TEXT = "confirm.text";
    public static final String FOLDER_LABEL = "folder.label";
    public static final String FOLDER_FIELD_LABEL = "folder.field.label";
    public static final String HELP_FOLDER = "help.folder";
    public static final String FOLDER_BROWSE_TITLE = "folder.browse.title";

    public static final String FINAL_LABEL_SUCCESS = "complete.success";
    /**
     * This key and FINAL_LABEL_NOTE use the start. prefix, while the other FINAL_ keys use
     * complete.
     */
    public static final String FINAL_CHECKBOX_ACTIVATE = "start.checkbox";
    public static final String FINAL_LABEL_NOTE = "start.note";
    public static final String FINAL_LABEL_HELP = "complete.help";

    public static final String STATUS_TITLE1 = "status.title1";
    public static final String STATUS_TIME_MIN = "time.min";
    public static final String STATUS_TIME_LESS = "time.less";
    public static final String STATUS_TIME_ABOUT = "time.about";

    public static final String HELP_PRODUCTSELECTION = "help.product";
    public static final String PRODUCTSELECTION_LABEL_TOP = "product.enum4";

    public static final String HELP_OPTIONS = "help.options";
    public static final String OPTIONS_LABEL_TOP = "options.text";
    public static final String OPTIONS_SHORTCUTS_TITLE = "options.shortcuts";
    public static final String OPTIONS_DESKTOP = "options.desktop";
    public static final String OPTIONS_STARTMENU = "options.startmenu";

    public static final String HELP_SETUP = "help.setup";
    public static final String SETUP_LABEL_TOP = "setup.top";

    public static final String BUTTON_CANCEL = "button.cancel";
    public static final String BUTTON_PAUSE = "button.pause";
    public static final String BUTTON_NO = "button.no";
    public static final String BUTTON_NO_MNEMONIC = "button.no.mnemonic";
    public static final String BUTTON_INSTALL = "button.install";
    public static final String BUTTON_BACK = "button.back";
    public static final String BUTTON_HELP = "button.help";
    public static final String BUTTON_NEXT = "button.next";
    public static final String BUTTON_ADVANCED = "button.advanced";
    public static final String BUTTON_OK = "button.ok";
    public static final String BUTTON_YES = "button.yes";
    public static final String BUTTON_YES_MNEMONIC = "button.yes.mnemonic";
    public static final String BUTTON_FINISH = "button.finish";
    public static final String BUTTON_UNINSTALL = "button.uninstall";
    public static final String BUTTON_PRINT = "button.print";

    /**
     * FIK_RB1 holds the same string, and the two equal literals are one interned String, so ==
     * between the constants is true.
     */
    public static final String FIK_RADIOBUTTON_HASFIK = "fik.rb1";
    public static final String FIK_RADIOBUTTON_NOFIK = "fik.rb2";

    public static final String PLPERRORALERT_TITLE = "plperroralert.title";

    /**
     * This constant and FIK_RB2 repeat the values of FIK_RADIOBUTTON_HASFIK and
     * FIK_RADIOBUTTON_NOFIK. Editing only one constant of a pair makes the two names refer to
     * different keys.
     */
    public static final String FIK_RB1 = "fik.rb1";
    public static final String FIK_RB2 = "fik.rb2";
    public static final String FIK_BOTTOM = "fik.bottom";

    public static final String HELP_FIK = "help.fik";

    public static final String HELP_LICENSE = "help.license";
    public static final String LICENSE_TEXT_QUESTION = "license.text.question";
    public static final String YES_ACCESSIBLE = "yes.accessible";

    public static final String WELCOME_HEADER_PROFESSIONAL = "welcome.header.professional";
    public static final String WELCOME_TEXT_PROFESSIONAL = "welcome.text.professional";
    public static final String WELCOME_FOOTER = "welcome.footer";

    public static final String HELP_WELCOME = "help.welcome";
    public static final String HELP_WELCOME_OFFLINEONLY = "help.welcome.offlineonly";
    /**
     * Online maps to rb1 and offline to rb2, in the same numbered style as the fik.rb keys.
     */
    public static final String WELCOME_RADIOBUTTON_ONLINE = "welcome.rb1";
    public static final String WELCOME_RADIOBUTTON_OFFLINE = "welcome.rb2";

    public static final String PROGRESS_TIME = "progress.time";

    public static final String LOGIN_CREATE_ACCOUNT = "login.create";
    /**
     * Despite the similar name, this value is login.fik, not fik.rb1 or fik.rb2, so it resolves to
     * a different key from FIK_RB1 and FIK_RB2.
     */
    public static final String FIK_RB = "login.fik";
    public static final String LOGIN_FIK_BOTTOM = "login.fik.bottom";
    public static final String LOGIN_PASSWORD_LABEL = "login.password.label";
    public static final String HELP_LOGIN = "help.login";
    public static final String LOGIN_FORGOT_PASSWORD = "login.forgotpassword.link";

    public static final String RELEASE_NUM = "release.num";

    /**
     * Together with the final modifier, this private constructor means no instance or subclass can
     * exist, so the constants are reached only statically.
     */
    private ResourceKeys() {
        // prevent instantiation
    }
}
