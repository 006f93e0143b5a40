/*
 * Checks that the arguments utility returns null for a folder with no installer_arguments.txt.
 * Once that file is written, it splits the file's text into arguments on spaces and newlines, and
 * a quoted value that holds a space stays one argument without its quotes.
 */
package com.mathworks.instutil.args;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mathworks.instutil.InstUtilExceptionHandler;
import com.mathworks.instutil.InstUtilResourceBundle;

import java.io.File;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The arguments file, read as WizardLauncher reads it.
 */
public class ArgumentsUtilityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Built fresh for each test with a bundle whose getString looks each key up in the named
     * ResourceBundle on every call; the exception handler it is given is ignored.
     */
    private final ArgumentsUtility argumentsUtility = ArgumentsUtilityFactory.createArgumentsUtility(
            Logger.getAnonymousLogger(),
            new InstUtilResourceBundle() {
                public String getString(final String key) {
                    return ResourceBundle.getBundle("com.mathworks.instutil.resources.RES_instutil_notranslation")
                            .getString(key);
                }

                public void setExceptionHandler(final InstUtilExceptionHandler handler) {
                }
            });

    @Test
    public void readsTheArgumentsFile() throws Exception {
        // With no file in the folder the result is null, not an empty list.
        assertNull(argumentsUtility.read(temp.getRoot().getAbsolutePath()));
        // Two spaces before -debug and a trailing newline check that runs of whitespace add no
        // empty arguments.
        FileUtils.writeStringToFile(new File(temp.getRoot(), "installer_arguments.txt"),
                "-mode silent\n-destinationFolder \"/opt/my apps\"  -debug\n", "UTF-8");
        assertEquals(Arrays.asList("-mode", "silent", "-destinationFolder", "/opt/my apps", "-debug"),
                argumentsUtility.read(temp.getRoot().getAbsolutePath()));
    }
}
