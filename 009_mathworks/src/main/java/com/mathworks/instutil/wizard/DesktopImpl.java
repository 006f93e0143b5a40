/*
 * Opens an address in the system browser through java.awt.Desktop and reports any failure as false
 * rather than throwing.
 */
package com.mathworks.instutil.wizard;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

public class DesktopImpl implements Desktop {

    public boolean browse(final URL url) {
        // getDesktop throws when the desktop is unsupported, so support is checked first.
        if (!java.awt.Desktop.isDesktopSupported()
                || !java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.BROWSE)) {
            return false;
        }
        try {
            // toURI fails for URLs that are not valid URIs.
            java.awt.Desktop.getDesktop().browse(url.toURI());
            return true;
        } catch (IOException e) {
            return false;
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
