/*
 * Resolves localized strings and images by searching an ordered list of resource bundles and
 * formatting the first match with MessageFormat. For each base name, the main bundle goes in
 * first, followed by its "_notranslation" and "_generated_props" companions when they exist. The
 * wizard's own bundles are added last, so the callers' bundles take precedence. A key found in no
 * bundle yields an empty string.
 */
package com.mathworks.wizard;

import com.mathworks.instutil.PlatformImpl;
import com.mathworks.instutil.ResourceLocale;
import com.mathworks.instutil.ResourceLocaleFactory;
import com.mathworks.wizard.resources.WizardResourceKey;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public final class ResourceRetrieverImpl implements ResourceRetriever {

    private static final String DEFAULT_BASE_NAME = "com.mathworks.wizard.resources.RES_Wizard";
    /**
     * Order decides the result, because getResource returns the value from the first bundle that
     * holds the key.
     */
    private final Collection<ResourceBundle> bundles = new ArrayList<ResourceBundle>();

    public ResourceRetrieverImpl(String... baseNames) {
        final ResourceLocale locale = ResourceLocaleFactory.createResourceLocale(new PlatformImpl());

        for(final String baseName : baseNames) {
            // A missing companion is caught below, but a missing main bundle is not, so its
            // MissingResourceException leaves the constructor.
            this.bundles.add(locale.getBundle(baseName));
            try {
                this.bundles.add(locale.getBundle(getUntranslatedBundleName(baseName)));
            } catch (MissingResourceException mre) {
                //do nothing. This is expected for resource bundles that don't have
                //  untranslated resources
            }

            try {
                this.bundles.add(locale.getBundle(getGeneratedPropertiesFile(baseName)));
            } catch (MissingResourceException mre) {
                //do nothing. This is expected for resource bundles that don't have
                //  generated properties
            }
        }

        // Always add the Wizard resources at the end
        this.bundles.add(locale.getBundle(DEFAULT_BASE_NAME));
        // No catch guards this lookup, so the wizard's untranslated bundle must be present.
        this.bundles.add(locale.getBundle(getUntranslatedBundleName(DEFAULT_BASE_NAME)));
    }

    private static String getGeneratedPropertiesFile(String baseName) {
        return baseName.concat("_generated_props");
    }

    private static String getUntranslatedBundleName(String baseName) {
        return baseName.concat("_notranslation");
    }

    public String getResource(final WizardResourceKey key, final Object... param) {
        return getResource(key.getKey(), param);
    }

    public String getResource(String key, final Object... param) {
        for(final ResourceBundle bundle : bundles) {
            try {
                // The params fill {0}, {1} and so on, so "Log at {0}" with "x.log" gives "Log at
                // x.log". Single quotes in a pattern have special meaning to MessageFormat.
                return MessageFormat.format(bundle.getString(key), param);
            } catch (final MissingResourceException e) {
                // Do nothing. We want to continue attempting to load our resource
                // from the other resource bundles.
            }
        }

        return "";
    }

    public ImageIcon getImage(final ImageResourceRetriever image) {
        // The resource value is a class-path location, and getResource resolves it relative to
        // this class's package unless it starts with "/". A location that cannot be found gives
        // null instead of an icon.
        final URL location = getClass().getResource(getResource(image.getKey()));
        return (location == null) ? null : new ImageIcon(location);
    }
}
