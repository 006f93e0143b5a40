/*
 * Builds a ResourceLocale tied to the default locale read at creation, so later changes to the JVM
 * default do not reach it.
 */
package com.mathworks.instutil;

import java.util.Locale;
import java.util.ResourceBundle;

public final class ResourceLocaleFactory {

    private ResourceLocaleFactory() {
    }

    public static ResourceLocale createResourceLocale(final Platform platform) {
        final Locale locale = Locale.getDefault();
        return new ResourceLocale() {
            public ResourceBundle getBundle(final String baseName) {
                return ResourceBundle.getBundle(baseName, locale);
            }
        };
    }
}
