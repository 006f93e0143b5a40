package com.mathworks.install.command.doc;

import java.util.Locale;

/**
 * Where a shared doc set is published: an installed help tree or the web.
 */
public enum DocDestination {
    INSTALL,
    WEB;

    /**
     * An unknown or null name prints the options and falls back to INSTALL.
     */
    public static DocDestination resolve(String destinationStr) {
        DocDestination destination = INSTALL;
        try {
            destination = valueOf(destinationStr.toUpperCase(Locale.ENGLISH));
        } catch (Exception e) {
            System.out.println("Invalid destination: [" + destinationStr + "].  Valid options are:");
            for (DocDestination possible : values()) {
                System.out.println("\t" + possible.toString());
            }
            System.out.println("Using INSTALL destination.");
        }
        return destination;
    }
}
