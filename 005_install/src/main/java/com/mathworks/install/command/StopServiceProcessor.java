/*
 * Stops a Windows service with sc and starts it again on undo. Only a failed stop raises an alert;
 * the exit code of the start is ignored. RemoveServiceProcessor also uses the static helper.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.resources.InstallResourceKeys;
import com.mathworks.install.service.Service;

import java.io.File;
import java.io.IOException;

/**
 * Stops a Windows service with the service control tool; undo starts it again.
 */
final class StopServiceProcessor implements ServiceProcessor {
    public void process(final Service service, final File installRoot, final InstallFlowControlHandler handler)
            throws IOException, InterruptedException {
        if (runServiceControl("stop", service.getDisplayName()) != 0) {
            handler.alert(InstallResourceKeys.SERVICE_ERROR_NOT_STOPPED.getString(service.getDisplayName()));
        }
    }

    public void undo(final Service service, final File installRoot, final InstallFlowControlHandler handler)
            throws IOException, InterruptedException {
        runServiceControl("start", service.getDisplayName());
    }

    static int runServiceControl(final String... arguments) throws IOException, InterruptedException {
        // Shifts the arguments one place behind the program name: ("stop", "X") becomes sc stop X.
        final String[] command = new String[arguments.length + 1];
        command[0] = "sc";
        System.arraycopy(arguments, 0, command, 1, arguments.length);
        // The child shares the installer's console, and the call blocks until sc ends; callers
        // treat a non-zero exit code as failure.
        return new ProcessBuilder(command).inheritIO().start().waitFor();
    }
}
