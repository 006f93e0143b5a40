/*
 * Resolves a help key to an address and opens it through the injected Desktop. showHelp passes any
 * failure, from a malformed address to the browse call itself, to ExceptionHandler rather than
 * throwing.
 */
package com.mathworks.wizard.ui.help;

import com.google.inject.Inject;
import com.mathworks.instutil.wizard.Desktop;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.ResourceRetriever;

import java.net.URI;

/**
 * Opens the help page in the system browser.
 */
final class HelpImpl implements Help {

    private final ResourceRetriever resourceRetriever;
    private final Desktop desktop;
    private final ExceptionHandler exceptionHandler;

    @Inject
    HelpImpl(final ResourceRetriever resourceRetriever, final Desktop desktop, final ExceptionHandler exceptionHandler) {
        this.resourceRetriever = resourceRetriever;
        this.desktop = desktop;
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public void showHelp(final String helpKey) {
        try {
            desktop.browse(getHelpURI(helpKey).toURL());
        } catch (Exception e) {
            exceptionHandler.handleException(e);
        }
    }

    @Override
    public URI getHelpURI(final String helpKey) {
        // trim drops whitespace around the resource value; URI.create throws
        // IllegalArgumentException for a malformed address.
        return URI.create(resourceRetriever.getResource(helpKey).trim());
    }
}
