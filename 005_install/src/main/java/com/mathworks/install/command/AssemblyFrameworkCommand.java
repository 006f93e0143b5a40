/*
 * Runs a group of child commands only when the .NET assembly framework reports itself available;
 * otherwise it shows the stored error message through the flow-control handler, and undo reverts
 * every child.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;

import java.io.File;
import java.io.IOException;

final class AssemblyFrameworkCommand implements Command {
    private final DotNetFramework dotNetFramework;
    private final String errMsg;
    private final Command[] commands;

    AssemblyFrameworkCommand(final DotNetFramework theDotNetFramework,
                             final String theErrMsg,
                             final Command... commands) {
        this.dotNetFramework = theDotNetFramework;
        this.errMsg = theErrMsg;
        // Copies the varargs array, so later changes to the caller's array do not change which
        // commands run.
        this.commands = commands.clone();
    }

    public void execute(final String toolbox,
                        final File product,
                        final InstallFlowControlHandler interactiveFinder)
            throws IOException, InterruptedException {
        if (dotNetFramework.isAssemblyFrameworkAvailable()) {
            for (Command command : commands) {
                command.execute(toolbox, product, interactiveFinder);
            }
        } else {
            interactiveFinder.alert(errMsg);
        }
    }

    /**
     * Undo does not check framework availability, so each child's undo runs even when execute only
     * raised the alert.
     */
    public void undo(final String toolbox,
                     final File product,
                     final InstallFlowControlHandler interactiveFinder)
            throws IOException, InterruptedException {
        for (Command command : commands) {
            command.undo(toolbox, product, interactiveFinder);
        }
    }
}
