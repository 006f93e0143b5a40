package com.mathworks.wizard;

import com.mathworks.wizard.resources.WizardResourceKey;

import javax.swing.ImageIcon;

/**
 * Looks up localized strings by key and fills in the given format arguments.
 */
public interface ResourceRetriever {

    String getResource(final WizardResourceKey key, final Object ... args);

    String getResource(final String key, final Object ... args);

    /**
     * Loads the image whose class-path location the image's key names; null when there is none.
     */
    ImageIcon getImage(final ImageResourceRetriever image);

}
