/*
 * Builds the Linux install-command step factory with a WizardUI proxy that records every error
 * message, then runs two folder-check steps and reads which way each one moved. Most of the
 * factory's collaborators are null, and both checks run with them that way. visit reports the last
 * direction the step called on its callback. Errors pile up in call order, so the count and index
 * tie each message to the step that showed it.
 */
package com.mathworks.installwizard.command;

import com.mathworks.instutil.FileIO;
import com.mathworks.instutil.FilePermissionsUtil;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.StepCallback;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.DefaultedModelImpl;
import com.mathworks.wizard.ui.WizardUI;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The folder checks of the Linux step factory: a failing check shows its message and goes back to
 * the folder panel.
 */
public class FolderChecksTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Collects args[1] of every showErrorMessage call, in call order; JUnit makes a new instance
     * per test, so the list starts empty each time.
     */
    private final List<String> errors = new ArrayList<String>();
    private InstallCommandStepFactory factory;

    @Before
    public void setUp() throws Exception {
        // Every WizardUI call returns null from this proxy; only showErrorMessage has any effect.
        final WizardUI ui = (WizardUI) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WizardUI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showErrorMessage")) {
                        errors.add((String) args[1]);
                    }
                    return null;
                });
        // Library folder of the glnxa64 build output, matching the architecture string given to
        // the factory.
        final String libraries = new File("target/bin/glnxa64").getAbsolutePath();
        factory = new InstallCommandStepFactoryLinux(null, ui, null, null, null, null, null, null, "glnxa64",
                new String[0], "java", null, null, new FileIO(libraries, new FilePermissionsUtil(libraries)),
                new DependencyCheckerImpl(), null, null, null, null, null, null, null);
    }

    @Test
    public void failingChecksGoBackWithTheirMessage() {
        // A relative path fails the root-folder check.
        assertEquals("back", visit(factory.createVerifyRootDirectoryStep(folder("relative/folder"))));
        final String withSpace = new File(temp.getRoot(), "my folder").getPath();
        // A space in the folder name fails the invalid-characters check; its message, the second
        // one recorded, must list the allowed punctuation.
        assertEquals("back", visit(factory.createCheckPathForInvalidCharactersStep(folder(withSpace))));
        assertEquals(2, errors.size());
        assertTrue(errors.get(1), errors.get(1).contains("'-', '_', '.', or '/'"));
    }

    private static DefaultedModel<String> folder(final String path) {
        return new DefaultedModelImpl<String>(path);
    }

    private static String visit(final Step step) {
        // A one-element array lets the anonymous callback write the result; "none" remains if the
        // step calls neither direction.
        final String[] direction = {"none"};
        step.forwardVisitStep(new StepCallback() {
            @Override
            public void stepForward() {
                direction[0] = "forward";
            }

            @Override
            public void stepBack() {
                direction[0] = "back";
            }

            // Both can-step answers are true, so the callback never blocks the step's choice.
            @Override
            public boolean canStepBack() {
                return true;
            }

            @Override
            public boolean canStepForward() {
                return true;
            }
        });
        return direction[0];
    }
}
