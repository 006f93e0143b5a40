/*
 * Gathers command-line arguments and Guice modules, starts the wizard through WizardLauncher and
 * keeps the returned exit handler so callers can block for the exit code. Subclasses supply the
 * base modules and may append arguments; launch must run before waitForExitCode.
 */
package com.mathworks.wizard;

import com.google.inject.Module;
import com.google.inject.util.Modules;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public abstract class AbstractLauncher {

    private ExitHandler exitHandler;
    protected abstract Module[] getModules();

    public void launchStandalone(String[] args, Module... modules) {
        Collection<String> arguments = new ArrayList<>();
        arguments.addAll(Arrays.asList(args));
        // With no value after it, the parser stores this switch as "true".
        arguments.add("-" + PropertyKey.STANDALONE.get());

        launch(arguments, modules);
    }

    protected void addAdditionalArguments(Collection<String> arguments) {
        //Default implementation does nothing
    }

    public void launch(Collection<String> arguments, Module... modules) {
        addAdditionalArguments(arguments);
        // Modules from the caller replace any binding from getModules that has the same key.
        exitHandler = WizardLauncher.start(arguments.toArray(new String[arguments.size()]),
                Modules.override(getModules()).with(modules));
    }

    public int waitForExitCode() {
        if (exitHandler != null) {
           return exitHandler.waitFor().getExitCode();
        } else {
            throw new IllegalStateException("launch() method must called before waitFor()");
        }
    }
}
