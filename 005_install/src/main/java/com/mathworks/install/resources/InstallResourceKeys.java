/*
 * Maps each message constant to a key in the RES_Install resource bundle and formats the text with
 * MessageFormat. The bundle is loaded once, when the enum class initialises, through a locale
 * factory built for the current platform, so every constant shares the same localised bundle.
 * getString looks up the pattern on each call and substitutes its arguments into placeholders such
 * as {0}.
 */
package com.mathworks.install.resources;

import com.mathworks.instutil.PlatformImpl;
import com.mathworks.instutil.ResourceLocaleFactory;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public enum InstallResourceKeys {

    INSTALLALERT_PATHDEF("installalert.pathdef"),
    EXTRACT_TITLE ("extract.title"),
    INSTALL_RETRY_MESSAGE("exception.install.retry"),
    DLL_REGISTRATION_TIMEOUT_TITLE ("registration.timeout.title"),
    DLL_REGISTRATION_TIMEOUT_MESSAGE ("registration.timeout.msg"),
    REG_ASSEMBLY_ERROR_MESSAGE ("dotnet.codesubgroup.exception"),
    GAC_INSTALL_ERROR_MESSAGE ("dotnet.gacinstall.exception"),
    DOT_NET_BUILDER_ERROR_MESSAGE ("netbuilder.error"),
    MATLAB_OLE_TITLE ("matlab.oleserver.title"),
    MATLAB_OLE_MESSAGE ("matlab.oleserver.errormsg"),
    MATLAB_SHORTCUT("matlab.shortcut"),
    ACTIVATE_MATLAB("activate.matlab"),
    DEACTIVATE_MATLAB("deactivate.matlab"),
    SERVICE_ERROR_NOT_REMOVED ("serviceerroralert.notremoved"),
    SERVICE_ERROR_NOT_FOUND ("serviceerroralert.notfound"),
    SERVICE_ERROR_NOT_STOPPED("serviceerroralert.notstopped"),
    DELETE_PREFERENCES("uninstall.delete"),
    ERROR_NO_FILE_LIST("overwrite.error.nofilelist"),
    ERROR_INSTALLER_IN_FOLDER("overwrite.error.installer"),
    ERROR_INCOMPATIBLE_FILE_LIST_VERSION("overwrite.error.filelistversion"),
    ERROR_INCOMPATIBLE_FILE_LIST_USAGE("overwrite.error.filelistusage"),
    ERROR_WIN32_ON_WIN64("overwrite.error.win32onwin64"),
    ERROR_WIN64_ON_WIN32("overwrite.error.win64onwin32"),
    ERROR_UNINSTALL_NOPRODUCTS_MESSAGE("uninstall.error.msg1"),
    ITEM_WITH_ARCH_QUALIFICATION("item.arch.qualification");

    private static final ResourceBundle BUNDLE =
            ResourceLocaleFactory.createResourceLocale(new PlatformImpl()).getBundle("com.mathworks.install.resources.RES_Install");

    private String resourceKey;

    InstallResourceKeys(String key){

        resourceKey = key;

    }
    public String getString(final Object... args)
    {
        // With pattern "Cannot find {0}" and argument "x.dll" the result is "Cannot find x.dll";
        // MessageFormat treats single quotes as escapes, so a literal apostrophe must be doubled
        // in the bundle text.
        return MessageFormat.format(getBundleString(), args);
    }
    private String getBundleString()
    {
        // ResourceBundle.getString throws MissingResourceException for an absent key, so a
        // constant whose key the bundle lacks fails here, when it is used, rather than returning
        // null.
        return BUNDLE.getString(resourceKey);
    }
}
