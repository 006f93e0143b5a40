/*
 * Accepts regular files whose name ends in ".zip" and does not start with a dot. It also rejects
 * names ending in "_doc_ja.zip" unless the locale's language is Japanese.
 */
package com.mathworks.install;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;

class ArchiveFileFilter implements FileFilter
{
    private final boolean isJPN;

    ArchiveFileFilter(final Locale locale)
    {
        super();
        // Only the language code is compared, so any Japanese locale, whatever its country,
        // counts.
        isJPN = locale.getLanguage().equals(Locale.JAPANESE.getLanguage());
    }

    public boolean accept(final File file)
    {
        final String fileName = file.getName();

        return !file.isDirectory() &&
               isZipFile(fileName) &&
               !isHiddenFile(fileName) &&
               isFileSupportedByLocale(fileName);
    }

    private boolean isFileSupportedByLocale(final String fileName)
    {
        // Files that are not Japanese docs always pass; Japanese docs pass only for a Japanese
        // locale.
        return !isJapaenseDoc(fileName) || isJPN;
    }

    private static boolean isZipFile(final String fileName)
    {
        // FilenameUtils.isExtension compares case-sensitively, so a name ending ".ZIP" is
        // rejected.
        return FilenameUtils.isExtension(fileName, "zip");
    }

    private static boolean isHiddenFile(final String fileName)
    {
        return fileName.startsWith(".");
    }

    private static boolean isJapaenseDoc(final String fileName)
    {
        return fileName.endsWith("_doc_ja.zip");
    }
}
