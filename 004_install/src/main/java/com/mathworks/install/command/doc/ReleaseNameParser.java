package com.mathworks.install.command.doc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the release name, such as "R2014a", out of the release text for the landing page.
 */
class ReleaseNameParser {
    private static final Pattern RELEASE_NAME = Pattern.compile("R\\d{4}[a-z]");

    private final String fRelease;

    ReleaseNameParser(String release) {
        fRelease = release;
    }

    /**
     * Text without a release name is returned trimmed.
     */
    String parseReleaseName() {
        Matcher m = RELEASE_NAME.matcher(fRelease);
        return m.find() ? m.group() : fRelease.trim();
    }
}
