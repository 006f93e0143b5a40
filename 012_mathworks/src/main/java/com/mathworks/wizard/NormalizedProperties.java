/*
 * The lookup methods put, get, containsKey, remove and getProperty all pass the key through
 * normalize, so a value written under any case is found under any other.
 */
package com.mathworks.wizard;

import java.util.Locale;
import java.util.Properties;

/**
 * Properties whose keys ignore case: "-MODE silent" and "mode=silent" set the same key. Keys are
 * stored in lower case.
 */
public final class NormalizedProperties extends Properties {

    private static final long serialVersionUID = 1L;

    private static Object normalize(final Object key) {
        // Uses the English locale so the same key results whatever the default locale is; keys
        // that are not Strings pass through unchanged.
        return (key instanceof String) ? ((String) key).toLowerCase(Locale.ENGLISH) : key;
    }

    @Override
    public synchronized Object put(final Object key, final Object value) {
        return super.put(normalize(key), value);
    }

    @Override
    public synchronized Object get(final Object key) {
        return super.get(normalize(key));
    }

    @Override
    public synchronized boolean containsKey(final Object key) {
        return super.containsKey(normalize(key));
    }

    @Override
    public synchronized Object remove(final Object key) {
        return super.remove(normalize(key));
    }

    @Override
    public String getProperty(final String key) {
        // getProperty normalises on its own rather than relying on Properties to route it through
        // get; the cast holds because normalize returns a String for a String.
        return super.getProperty((String) normalize(key));
    }
}
