/*
 * Delegates each text and image lookup unchanged to the retriever it wraps, so the agent's strings
 * resolve through whatever bundles that base retriever was built with.
 */
package com.mathworks.installagent;

import com.mathworks.wizard.ImageResourceRetriever;
import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.resources.WizardResourceKey;

import javax.swing.ImageIcon;

/**
 * The agent's texts and images: those of the base retriever, whose bundles include
 * RES_InstallAgent.
 */
final class InstallAgentResourceRetrieverImpl implements ResourceRetriever {
    /**
     * The retriever behind all three lookups; a null here surfaces only on the first lookup.
     */
    private final ResourceRetriever base;

    InstallAgentResourceRetrieverImpl(final ResourceRetriever base,
                                      final UserAppInstallationProperties userAppInstallationProperties) {
        this.base = base;
    }

    /**
     * Both overloads hand the varargs array through as it is, so formatting and missing-key
     * behaviour are the base's.
     */
    public String getResource(final WizardResourceKey key, final Object... args) {
        return base.getResource(key, args);
    }

    public String getResource(final String key, final Object... args) {
        return base.getResource(key, args);
    }

    public ImageIcon getImage(final ImageResourceRetriever image) {
        return base.getImage(image);
    }
}
