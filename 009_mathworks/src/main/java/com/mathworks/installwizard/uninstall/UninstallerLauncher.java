/*
 * Starts the uninstaller as a standalone wizard and keeps its exit code in a static field, which
 * callers read through getExitStatus after main returns.
 */
package com.mathworks.installwizard.uninstall;

import com.google.inject.Module;
import com.google.inject.util.Modules;
import com.mathworks.install.InstallModule;
import com.mathworks.installwizard.InstallWizardModule;
import com.mathworks.installwizard.InstallWizardPropertyKey;
import com.mathworks.installwizard.model.ModelModule;
import com.mathworks.wizard.AbstractLauncher;
import com.mathworks.wizard.ExitStatus;

import java.util.Collection;

public final class UninstallerLauncher extends AbstractLauncher {

    /**
     * Holds the FAILED code until main stores the real result, so a read before the wait finishes
     * reports failure.
     */
    private static int exitStatus = ExitStatus.FAILED.getExitCode();

    public static void main(String[] args) {
        final UninstallerLauncher launcher = new UninstallerLauncher();
        launcher.launchStandalone(args, new Module[0]);
        exitStatus = launcher.waitForExitCode();
    }

    public static int getExitStatus() {
        return exitStatus;
    }

    @Override
    protected void addAdditionalArguments(Collection<String> args) {
        args.add('-' + InstallWizardPropertyKey.LMGR_FILES.get());
    }

    @Override 
    protected Module[] getModules() {
        // Modules.override makes each UninstallerModule binding replace any InstallModule binding
        // for the same key, while the other InstallModule bindings stay in force.
        return new Module[] {
            new InstallWizardModule(),
            new ModelModule(),
            Modules.override(new InstallModule()).with(new UninstallerModule())
        };
    }
}
