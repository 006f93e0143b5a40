package com.mathworks.wizard;

import com.mathworks.wizard.resources.WizardResourceKey;

/**
 * Looks up localized strings by key and fills in the given format arguments.
 */
public interface ResourceRetriever {

    String getResource(final WizardResourceKey key, final Object ... args);

    String getResource(final String key, final Object ... args);

}
