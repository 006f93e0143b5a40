/*
 * Decides which relative content paths are kept. A path passes if it starts with "common", with
 * the platform's arch string or, under a Chinese, Korean or Japanese default locale, with a "doc_"
 * language folder; any path with a .json extension passes too.
 */
package com.mathworks.install;

import com.google.inject.Inject;
import com.mathworks.instutil.Platform;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;

class ContentOptimizerImpl implements ContentOptimizer {

    private final Platform platform;
    /**
     * contains() compares whole locales with equals, so only exactly zh_CN, ko_KR and ja_JP
     * defaults count; ja_JP, for example, adds the prefix "doc_ja".
     */
    private final List<Locale> allowedLocales = new ArrayList<Locale>();

    @Inject
    ContentOptimizerImpl(final Platform platform) {
        this.platform = platform;
        allowedLocales.add(Locale.CHINA);
        allowedLocales.add(Locale.KOREA);
        allowedLocales.add(Locale.JAPAN);
    }

    @Override
    public boolean accept(String relativeFilePath) {

        final String[] allowedSubDirectories = getAllowedSubDirs();
        for (String subDirectory : allowedSubDirectories) {
            if (relativeFilePath.startsWith(subDirectory) || FilenameUtils.isExtension(relativeFilePath, "json")) {
                return true;
            }
        }
        return false;
    }

    private String[] getAllowedSubDirs() {
        if (allowedLocales.contains(Locale.getDefault())) {
            return new String[]{"common", platform.getArchString(), "doc_" + Locale.getDefault().getLanguage()};
        } else {
            return new String[]{"common", platform.getArchString()};
        }
    }
}
