/*
 * Static helpers that test a path against a regular expression and build an error message from a
 * resource key.
 */
package com.mathworks.installwizard.command;

import com.mathworks.installwizard.resources.ResourceKeys;

/**
 * The path character check shared by the platform factories.
 */
final class FolderPathCheckAllPlatforms {

    private FolderPathCheckAllPlatforms() {
    }

    /**
     * String.matches requires the whole path to match, not just part of it. With the pattern
     * [a-z/]*, /opt/app passes but /opt/App fails.
     */
    static boolean validPathChars(final String path, final String pattern) {
        return path.matches(pattern);
    }

    static String getErrorMessage(final String invalidChars, final ResourceKeys key) {
        return key.getString(invalidChars);
    }
}
