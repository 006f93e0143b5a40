package com.mathworks.installservicehandler.resources;

import com.mathworks.instutil.PlatformImpl;
import com.mathworks.instutil.ResourceLocale;
import com.mathworks.instutil.ResourceLocaleFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A concrete implementation of ResourceRetriever The methods present in this
 * class are as declared in the interface.
 *
 */
public final class ResourceRetrieverImpl<R extends ResourceKey> implements ResourceRetriever<R> {
    /**
     * Bundles are searched in insertion order and the first one that contains a key wins, so
     * adding order decides which text shadows which.
     */
    private final Collection<ResourceBundle> bundles = new ArrayList<ResourceBundle>();

    /**
     * Instantiates a new resource retriever impl.
     *
     * @param baseName
     *            the base name of the resource file
     */
    public ResourceRetrieverImpl(final String baseName, final String... otherBaseNames) {
        final PlatformImpl platform = new PlatformImpl();
        final ResourceLocale resLocale = ResourceLocaleFactory.createResourceLocale(platform);
        // Every extra base name is added before baseName, so their keys override baseName's. Each
        // adds its translated bundle, then its optional _notranslation and _generated_props
        // bundles.
        for (String otherBaseName : otherBaseNames) {
            bundles.add(resLocale.getBundle(otherBaseName));
            try {
                bundles.add(resLocale.getBundle(getUntranslatedBundleName(otherBaseName)));
            } catch (MissingResourceException e) { // NOPMD - Nothing to do,
                                                   // this resource bundle is
                                                   // not required
            }
            try {
                bundles.add(resLocale.getBundle(getGeneratedPropertiesFile(otherBaseName)));
            } catch (MissingResourceException e) { // NOPMD - Nothing to do,
                                                   // this resource is not
                                                   // required
            }
        }
        // Unlike the extra names, baseName and its _notranslation bundle are required; a
        // MissingResourceException here is not caught and ends construction.
        bundles.add(resLocale.getBundle(baseName));
        bundles.add(resLocale.getBundle(getUntranslatedBundleName(baseName)));

    }

    private static String getGeneratedPropertiesFile(final String baseName) {
        // For example, "messages" becomes "messages_generated_props".
        return baseName.concat("_generated_props");
    }

    private static String getUntranslatedBundleName(final String baseName) {
        return baseName.concat("_notranslation");
    }

    /*
     * (non-Javadoc)
     *
     * @see com.mathworks.installservicehandler.resources.ResourceRetriever#
     * getResource(com.mathworks.installservicehandler.resources.ResourceKey,
     * java.lang.Object[])
     */
    @Override
    public String getResource(final R key, final Object... arguments) {
        return getResource(key.getKey(), arguments);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.mathworks.installservicehandler.resources.ResourceRetriever#
     * getResource(java.lang.String, java.lang.Object[])
     */
    @Override
    public String getResource(final String key, final Object... arguments) {
        for (ResourceBundle bundle : bundles) {
            try {
                final String untranslated = bundle.getString(key);
                // MessageFormat treats braces and single quotes in the text as pattern syntax, so
                // a literal quote must be written doubled.
                return MessageFormat.format(untranslated, arguments);
            } catch (MissingResourceException e) { // NOPMD - Continue to the
                                                   // next bundle
            }
        }

        // An empty string is returned when no bundle has the key, so a missing key looks the same
        // as an empty value.
        return "";
    }

}
