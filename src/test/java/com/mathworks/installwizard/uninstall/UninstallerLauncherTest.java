/*
 * Installs two products into a temporary folder with the install core, then runs the uninstaller
 * launcher silently with an input file of answers. Each test checks the exit code and then either
 * the files left behind or the log. uninstall writes the given lines to a fresh input file and
 * blocks until exit, and the log always goes to log.txt under the temporary root.
 */
package com.mathworks.installwizard.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mathworks.install.InstallerTest;
import com.mathworks.install.resources.InstallResourceKeys;
import com.mathworks.wizard.ExitStatus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the uninstaller silently, with the modules and workflows its launcher builds, on a folder
 * the install core installed.
 */
public class UninstallerLauncherTest {

    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    /**
     * Returns the launcher's exit code; each call writes log.txt again, and temp.newFile() with no
     * name gives a unique input file.
     */
    private int uninstall(final File root, final String... inputFileLines) throws Exception {
        final File inputFile = temp.newFile();
        Files.write(inputFile.toPath(), Arrays.asList(inputFileLines), StandardCharsets.UTF_8);
        final UninstallerLauncher launcher = new UninstallerLauncher();
        launcher.launch(new ArrayList<>(Arrays.asList("-root", root.getPath(), "-mode", "silent",
                "-inputFile", inputFile.getPath(), "-outputFile", new File(temp.getRoot(), "log.txt").getPath())));
        return launcher.waitForExitCode();
    }

    /**
     * Installs the products alpha and beta into the folder given, for trying the uninstaller.
     */
    public static void main(final String[] args) throws Exception {
        // args[0] is the target folder; the archives go into a new temp directory that is not
        // deleted afterwards.
        install(Files.createTempDirectory("archives").toFile(), new File(args[0]));
    }

    private static void install(final File archives, final File root) throws Exception {
        InstallerTest.writeProductArchive(archives, "alpha", 1001, "bin/alpha.txt");
        InstallerTest.writeProductArchive(archives, "beta", 1002, "bin/beta.txt");
        // Builds an installer from the archive folder and installs both products into root.
        InstallerTest.buildInstaller(archives).install(root, new InstallerTest.Handler());
    }

    @Test
    public void uninstallsTheSelectedProductOnly() throws Exception {
        final File root = new File(temp.getRoot(), "root");
        install(temp.newFolder("archives"), root);

        // product.beta=true selects only beta, so beta's file must go while alpha's file and
        // shared/common.txt stay.
        assertEquals(ExitStatus.SUCCESS.getExitCode(), uninstall(root, "product.beta=true"));
        assertFalse(new File(root, "bin/beta.txt").exists());
        assertTrue(new File(root, "bin/alpha.txt").isFile());
        assertTrue(new File(root, "shared/common.txt").isFile());
    }

    @Test
    public void folderWithNoInstallationFailsWithItsError() throws Exception {
        // With no input lines and an empty folder there is nothing to uninstall, so the run must
        // fail and log the no-products message.
        assertEquals(ExitStatus.FAILED.getExitCode(), uninstall(temp.newFolder("empty")));
        final String log = new String(Files.readAllBytes(new File(temp.getRoot(), "log.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains(InstallResourceKeys.ERROR_UNINSTALL_NOPRODUCTS_MESSAGE.getString()));
    }
}
