package com.mathworks.instutil;

/**
 * Text for the instutil classes.
 */
public interface InstUtilResourceBundle {

    String getString(String key);

    void setExceptionHandler(InstUtilExceptionHandler instUtilExceptionHandler);
}
