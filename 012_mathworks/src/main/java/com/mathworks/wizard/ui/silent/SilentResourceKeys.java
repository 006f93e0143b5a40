/*
 * Maps each silent-mode error to a key in one resource bundle and returns its formatted text. The
 * bundle is loaded once, when the enum class initialises, through the locale factory.
 */
package com.mathworks.wizard.ui.silent;

import com.mathworks.instutil.PlatformImpl;
import com.mathworks.instutil.ResourceLocaleFactory;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public enum SilentResourceKeys {

    WELCOME_ERROR("welcome.error"),
    LICENSE_AGREEMENT_ERROR("licenseagreement.error"),
    FIK_ERROR("fik.error"),
    PRODUCT_SELECTION_ERROR("productselection.error"),
    FOLDER_SELECTION_ERROR("folderselection.error"),
    LICENSE_FILE_ERROR("licensefile.error");

    private static final String BUNDLE_NAME = "com.mathworks.wizard.ui.silent.resources.RES_Silent_notranslation";

    private static final ResourceBundle BUNDLE = ResourceLocaleFactory
            .createResourceLocale(new PlatformImpl())
            .getBundle(BUNDLE_NAME);

    private final String resourceKey;

    SilentResourceKeys(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public String getString(Object... substitutions) {
        // MessageFormat treats single quotes as quoting, so bundle text needs doubled apostrophes;
        // placeholders with no matching substitution are left as written.
        return MessageFormat.format(getBundleString(), substitutions);
    }

    private String getBundleString() {
        return BUNDLE.getString(resourceKey);
    }
}
