package com.mathworks.install.command.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * Supports localized products by providing locale suffixes for file and directory names.
 */
public class LocaleSuffix
{
    /**
     * All valid suffixes begin with an underscore followed by a valid Java locale string.
     * <p/>
     * Locale identifiers include a 2 letter ISO code, optionally followed by underscore + 2 letter country code.
     * <p/>
     * The language code is hard-coded to consist of two lower-case letters.
     */
    public static final String LOCALE_SUFFIX_PATTERN = "_[a-z]{2}(_[A-Z]{2})?";
    /**
     * Holds either "" or a string matching the whole pattern, e.g. "_ja" or "_ja_JP".
     */
    private final String fSuffixWithLeadingUnderscore;

    private LocaleSuffix(final String aSuffixWithLeadingUnderscore)
    {
        // Instead of throwing an exception if the string passed in is invalid,
        // return a valid albeit empty/discarded suffix.
        if (aSuffixWithLeadingUnderscore.matches(String.format("^%s$", LOCALE_SUFFIX_PATTERN)))
        {
            fSuffixWithLeadingUnderscore = aSuffixWithLeadingUnderscore;
        }
        else
        {
            fSuffixWithLeadingUnderscore = "";
        }
    }

    /**
     * Returns a LocaleSuffix for the given Locale String
     * <p/>
     * If the string is just a Locale code (e.g ja_JP), an underscore will be prepended to it to form the suffix itself
     * (e.g _ja_JP).
     * <p/>
     * However, if it is already prefixed, it will be accepted and used as-is.
     * <p/>
     * Strings that do not match LOCALE_SUFFIX_PATTERN result in the default (empty) suffix.
     *
     * @param aLocale Locale string or null
     * @return Locale suffix. Note that it can be an empty one, but never null
     */
    public static LocaleSuffix fromString(final String aLocale)
    {
        // Null or blank input gives the default. Other input is not trimmed, so " ja" fails the
        // pattern and also ends up as the default.
        if ((aLocale == null) || aLocale.trim().isEmpty())
        {
            return getDefault();
        }
        else if (aLocale.charAt(0) == '_')
        {
            return new LocaleSuffix(aLocale);
        }
        else
        {
            // Example: "ja_JP" becomes "_ja_JP", while "_ja" is used unchanged.
            return new LocaleSuffix('_' + aLocale);
        }
    }

    public static List<LocaleSuffix> fromStrings(final String... aLocales)
    {
        final List<LocaleSuffix> result = new ArrayList<>(aLocales.length);
        for (final String locale : aLocales)
        {
            result.add(fromString(locale));
        }
        return result;
    }

    /**
     * @return A LocaleSuffix that deals with untranslated strings.
     */
    public static LocaleSuffix getDefault()
    {
        // A new instance is returned on each call, so compare with equals or isDefault rather than
        // ==.
        return new LocaleSuffix("");
    }

    /**
     * Returns the input unchanged if it contains the default locale or modifies it with '_' + locale inserted before the ".extension" part, in the event it is localized.
     *
     * @param aFileName the input file name (may contain an extension)
     * @return localized filename
     */
    public String localizeFileName(final String aFileName)
    {
        if (isDefault())
        {
            return aFileName;
        }

        // The last dot marks the extension. With "_ja", "index.min.html" becomes
        // "index.min_ja.html", "readme" becomes "readme_ja", and ".x" becomes "_ja.x".
        final int i = aFileName.lastIndexOf('.');
        if (i >= 0)
        {
            return aFileName.substring(0, i) + fSuffixWithLeadingUnderscore + aFileName.substring(i);
        }
        else
        {
            return aFileName + fSuffixWithLeadingUnderscore;
        }
    }

    /**
     * Returns the input unchanged if it contains the default locale or modifies it appending '_' + locale, in the event it is localized.
     *
     * @param aDirectoryName the input directory name (it is not supposed to contain an extension)
     * @return localized directory name, e.g. pt="main_pt"
     */
    public String localizeDirectoryName(final String aDirectoryName)
    {
        if (isDefault())
        {
            return aDirectoryName;
        }
        else
        {
            return aDirectoryName + fSuffixWithLeadingUnderscore;
        }
    }

    String toXslParameterValue()
    {
        if (isDefault())
        {
            return "";
        }
        else
        {
            // Drops the leading underscore, e.g. "_ja_JP" gives "ja_JP".
            return fSuffixWithLeadingUnderscore.substring(1);
        }
    }

    boolean isDefault()
    {
        return fSuffixWithLeadingUnderscore.isEmpty();
    }

    @Override
    public int hashCode()
    {
        // Equality and hash depend only on the suffix string, so every rejected input equals the
        // default.
        return fSuffixWithLeadingUnderscore.hashCode();
    }

    @Override
    public boolean equals(final Object aObj)
    {
        if (aObj == null)
        {
            return false;
        }
        else if (aObj == this)
        {
            return true;
        }
        else if (aObj instanceof LocaleSuffix)
        {
            final LocaleSuffix other = (LocaleSuffix) aObj;
            return other.fSuffixWithLeadingUnderscore.equals(fSuffixWithLeadingUnderscore);
        }
        else
        {
            return false;
        }
    }
}
