package com.mathworks.instutil;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Keys of the instutil resource bundle.
 */
public enum InstutilResourceKeys {
    RELEASE("release"),
    PASSCODE("passcode"),
    MATLABVERSION("matlabversion"),
    TRADEMARK("trademark"),
    ICON_16("icon.16"),
    ICON_32("icon.32"),
    ICON_48("icon.48"),
    MENU_CUT("menu.cut"),
    MENU_COPY("menu.copy"),
    MENU_PASTE("menu.paste"),
    MENU_SELECT_ALL("menu.selectall");

    private static final String BASENAME = "com.mathworks.instutil.resources.RES_instutil";

    private final String key;

    InstutilResourceKeys(final String key) {
        this.key = key;
    }

    /**
     * The text with its {0}-style arguments filled in; without arguments, the text as it stands.
     */
    public String getString(final Object... args) {
        if (args.length == 0) {
            return getBundleString();
        }
        return MessageFormat.format(getBundleString(), args);
    }

    public String getBundleString() {
        return ResourceBundle.getBundle(BASENAME).getString(key);
    }
}
