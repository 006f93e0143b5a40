package com.mathworks.util;

public final class VersionUtils {

    private VersionUtils() {
    }

    /**
     * Compares dotted version numbers part by part as numbers ("1.10" is above "1.9"); a missing
     * part counts as 0. A part that is not a number is compared as text.
     *
     * @return -1, 0 or 1
     */
    public static int compareVersionNumbers(final String version1, final String version2) {
        final String[] parts1 = version1.split("\\.");
        final String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            final String part1 = i < parts1.length ? parts1[i] : "0";
            final String part2 = i < parts2.length ? parts2[i] : "0";
            int result;
            try {
                result = Long.compare(Long.parseLong(part1), Long.parseLong(part2));
            } catch (NumberFormatException e) {
                result = part1.compareTo(part2);
            }
            if (result != 0) {
                return result < 0 ? -1 : 1;
            }
        }
        return 0;
    }
}
