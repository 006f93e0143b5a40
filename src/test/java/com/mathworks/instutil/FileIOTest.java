/*
 * Before each test, loads FileIO and FilePermissionsUtil against the native library path under
 * target; io uses the same permissions object. The tests check file creation with mode and
 * timestamp, copying, symbolic links, and the errors for a folder in a link's place and for a
 * missing file. Files.getPosixFilePermissions throws UnsupportedOperationException on non-POSIX
 * file systems, so these assertions need one.
 */
package com.mathworks.instutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FileIO and FilePermissionsUtil with the instutil library the build puts in target/bin/&lt;arch&gt;.
 */
public class FileIOTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private FileIO io;
    private FilePermissionsUtil permissions;

    @Before
    public void loadLibrary() throws JNIException {
        // PlatformImpl picks the architecture subfolder under the relative path target.
        final String libraryPath = new PlatformImpl().getNativeLibraryPath("target");
        permissions = new FilePermissionsUtil(libraryPath);
        io = new FileIO(libraryPath, permissions);
    }

    @Test
    public void createsCopiesAndLinksFiles() throws Exception {
        final File created = new File(temp.getRoot(), "a/b/created.txt");
        // Writes the 7 bytes of "content" under the missing parents a/b, with timestamp
        // 1,000,000,000,000 ms and octal mode 0640, which is rw-r-----.
        final long bytes = io.createFileFromStream(new ByteArrayInputStream("content".getBytes()), created,
                1000000000000L, 0640);
        assertEquals(7, bytes);
        assertEquals("rw-r-----", PosixFilePermissions.toString(Files.getPosixFilePermissions(created.toPath())));
        // lastModified is in milliseconds, so the exact value set at creation must come back.
        assertEquals(1000000000000L, created.lastModified());

        final File copy = new File(temp.getRoot(), "c/copy.txt");
        assertEquals(7, io.copyFile(created, copy));
        assertEquals("content", io.readFileToString(copy));
        // The copy must be rwxrwxrwx, not the source's rw-r-----.
        assertEquals("rwxrwxrwx", PosixFilePermissions.toString(Files.getPosixFilePermissions(copy.toPath())));

        final File link = new File(temp.getRoot(), "d/link.txt");
        // The target is resolved from the link's folder d, so ../c/copy.txt reaches
        // temp/c/copy.txt; d does not exist beforehand, so the call must create it.
        io.createSymLink("../c/copy.txt", link.getPath());
        assertTrue(Files.isSymbolicLink(link.toPath()));
        assertEquals("content", io.readFileToString(link));
    }

    @Test
    public void linkOverAFolderFails() throws Exception {
        final File folder = temp.newFolder("taken");
        try {
            // A folder already in the link's place must raise IOException and still be a folder
            // afterwards.
            io.createSymLink("elsewhere", folder.getPath());
            fail("a folder in the link's place must not be replaced");
        } catch (IOException expected) {
            assertTrue(folder.isDirectory());
        }
    }

    @Test(expected = IOException.class)
    public void permissionsOfAMissingFileFail() throws IOException {
        // Setting permissions on a file that does not exist must throw IOException.
        permissions.setFilePermissions(new File(temp.getRoot(), "missing").getAbsolutePath(), FilePermissionsUtil.PERMS_644);
    }
}
