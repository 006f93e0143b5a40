package com.mathworks.instutil.wizard;

import java.net.URL;

public interface Desktop {

    /**
     * Opens the address in the system's web browser.
     *
     * @return false if it could not be opened
     */
    boolean browse(URL url);
}
