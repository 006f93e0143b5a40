/*
 * Callback, set on an InstUtilResourceBundle, that receives IOExceptions.
 */
package com.mathworks.instutil;

import java.io.IOException;

public interface InstUtilExceptionHandler {

    void exception(IOException exception);
}
