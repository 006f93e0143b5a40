/*
 * Exercises NativeDownloader against a local file URI, with the native library from the build.
 * Each test writes a 300 KiB random source file and registers a downloader whose observer lambda
 * receives percentages. It then downloads to a sibling file in the temporary folder. One test
 * checks a full copy and the reported percentages. The other shows that an observer throwing
 * InterruptedException cancels the download.
 */
package com.mathworks.install.java_downloader_utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * NativeDownloader with the native_downloader_utils library the build puts on the tests'
 * java.library.path (target/bin/glnxa64).
 */
public class NativeDownloaderTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File source() throws Exception {
        // 300 * 1024 = 307200 bytes; the fixed seed gives the same content on every run.
        final byte[] content = new byte[300 * 1024];
        new Random(18).nextBytes(content);
        final File source = temp.newFile("source.bin");
        Files.write(source.toPath(), content);
        return source;
    }

    @Test
    public void downloadsAFileAndReportsPercentages() throws Exception {
        final File source = source();
        final File destination = new File(temp.getRoot(), "destination.bin");
        final List<Long> percentages = new ArrayList<Long>();
        // The observer stores each reported percentage as a Long, in the order received.
        final NativeDownloader downloader = new NativeDownloader(percentages::add);
        // register is called before download in both tests.
        downloader.register();
        // download returns the number of bytes written, expected to equal the source length;
        // Path.toUri gives a file: URI.
        assertEquals(source.length(), downloader.download(source.toPath().toUri().toString(), destination.getPath()));
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(destination.toPath()));
        assertFalse(percentages.isEmpty());
        // The last percentage reported must be 100.
        assertEquals(Long.valueOf(100), percentages.get(percentages.size() - 1));
    }

    @Test
    public void anInterruptedObserverCancelsTheDownload() throws Exception {
        final File source = source();
        final File destination = new File(temp.getRoot(), "destination.bin");
        // The observer throws on its first call, so the download stops at its first progress
        // report.
        final NativeDownloader downloader = new NativeDownloader(percent -> {
            throw new InterruptedException();
        });
        downloader.register();
        try {
            downloader.download(source.toPath().toUri().toString(), destination.getPath());
            fail("the download was not cancelled");
        } catch (InterruptedException e) {
            // File.length() returns 0 for a missing file, so this also holds if the destination
            // was never created.
            assertTrue(destination.length() < source.length());
        }
    }
}
