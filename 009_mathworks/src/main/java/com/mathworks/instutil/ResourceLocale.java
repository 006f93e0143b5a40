package com.mathworks.instutil;

import java.util.ResourceBundle;

/**
 * Finds resource bundles for the user's locale.
 */
public interface ResourceLocale {

    ResourceBundle getBundle(String baseName);
}
