/*
 * Maps each constant to a key of the agent's resource bundle. getString looks the bundle up for
 * the default locale on every call, takes the key's text and fills its {0}-style placeholders with
 * the arguments through MessageFormat.
 */
package com.mathworks.installagent;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Keys of the install agent's resource bundle.
 */
public enum InstallAgentResourceKeys {
    MCR_VERSION("mcr.version"),
    MCR_PATH1("mcr.path1"),
    MCR_PATH2("mcr.path2"),
    MCR_NOTE1("mcr.note1"),
    MCR_NOTE1_COMMAND("mcr.note1.command"),
    MCR_NOTE1_MPS("mcr.note1.mps"),
    DOT_NET_BUILDER_MCR_WARNING("dotnetbuilder.warning"),
    RELEASE_NUM("release.num"),
    PRODUCT_NAME("product.name"),
    MCR_LICENSE_AGREEMENT("mcr.license.agreement");

    private static final String BASENAME = "com.mathworks.installagent.resources.RES_InstallAgent";

    private final String key;

    InstallAgentResourceKeys(final String key) {
        this.key = key;
    }

    public String getString(final Object... args) {
        // A missing bundle or key throws MissingResourceException. MessageFormat treats single
        // quotes as escapes, so an apostrophe meant literally in the text must be doubled.
        return MessageFormat.format(ResourceBundle.getBundle(BASENAME).getString(key), args);
    }
}
