/*
 * Writes a VersionInfo.xml into a temporary folder and reads it back through
 * ReleaseInfoUtils.getReleaseInfo. The checks cover how the description sets status and update
 * level, the underscored release description, and the same-release and same-update-level
 * comparisons. A file without a checksum element, or a folder with no file, gives an IOException.
 */
package com.mathworks.release_info;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReleaseInfoUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Overwrites the one VersionInfo.xml on every call, so a second write in a test replaces the
     * first; extra is inserted just before the closing tag.
     */
    private ReleaseInfo write(final String description, final String extra) throws IOException {
        final String xml = "<version_info><version>1.2.3.4</version><release>R2017b</release>"
                + "<description>" + description + "</description><date>Sep 14 2017</date>" + extra
                + "</version_info>";
        Files.write(new File(folder.getRoot(), "VersionInfo.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return ReleaseInfoUtils.getReleaseInfo(folder.getRoot().getPath());
    }

    @Test
    public void readsTheReleaseOfAnInstalledTree() throws IOException {
        // "Prerelease Update 2" gives PRERELEASE and update level 2, and the description joins
        // family, status and level with underscores.
        final ReleaseInfo info = write("Prerelease Update 2", "<checksum>1</checksum>");
        assertEquals("R2017b", info.getReleaseFamily());
        assertEquals(ReleaseInfo.Status.PRERELEASE, info.getStatus());
        assertEquals(Integer.valueOf(2), info.getUpdateLevel());
        assertEquals("1.2.3.4", info.getVersion());
        assertEquals("R2017b_Prerelease_Update_2", ReleaseInfoUtils.getReleaseDescription(info));

        // An empty description gives RELEASE, and the description is the release family alone.
        final ReleaseInfo release = write("", "<checksum>1</checksum>");
        assertEquals(ReleaseInfo.Status.RELEASE, release.getStatus());
        assertEquals("R2017b", ReleaseInfoUtils.getReleaseDescription(release));
        // Same family and differing update levels: same release, but not the same update level.
        assertTrue(ReleaseInfoUtils.sameRelease(info, release));
        assertTrue(!ReleaseInfoUtils.sameUpdateLevel(info, release));
    }

    @Test
    public void missingFieldOrFileIsAnError() throws IOException {
        try {
            // The checksum element is left out; the error message has to name it.
            write("", "");
            throw new AssertionError("no checksum accepted");
        } catch (IOException e) {
            assertTrue(e.getMessage().contains("checksum"));
        }
        try {
            // Points at a folder that was never created, so no VersionInfo.xml can be found.
            ReleaseInfoUtils.getReleaseInfo(new File(folder.getRoot(), "none").getPath());
            throw new AssertionError("missing file accepted");
        } catch (IOException expected) {
        }
    }
}
