/*
 * Service step that creates and starts a Windows service through
 * StopServiceProcessor.runServiceControl on install and delegates removal to
 * RemoveServiceProcessor on undo. Both directions do nothing unless the install option is
 * selected.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.InstallOption;
import com.mathworks.install.resources.InstallResourceKeys;
import com.mathworks.install.service.Service;

import java.io.File;
import java.io.IOException;

/**
 * Creates and starts a Windows service for the executable at the service's location; undo stops
 * and deletes it.
 */
final class InstallServiceProcessorWindows implements ServiceProcessor {
    private final InstallOption installOption;

    InstallServiceProcessorWindows(final InstallOption installOption) {
        this.installOption = installOption;
    }

    public void process(final Service service, final File installRoot, final InstallFlowControlHandler handler)
            throws IOException, InterruptedException {
        // An unselected option leaves the service untouched.
        if (!installOption.isSelected()) {
            return;
        }
        // The exit code of create is not checked; only the start result decides whether an alert
        // is raised.
        StopServiceProcessor.runServiceControl("create", service.getDisplayName(), "binPath=", service.getLocation(installRoot), "start=", "auto");
        // Any non-zero result from start raises an alert with the service's display name; the
        // method still returns normally.
        if (StopServiceProcessor.runServiceControl("start", service.getDisplayName()) != 0) {
            handler.alert(InstallResourceKeys.SERVICE_ERROR_NOT_FOUND.getString(service.getDisplayName()));
        }
    }

    public void undo(final Service service, final File installRoot, final InstallFlowControlHandler handler)
            throws IOException, InterruptedException {
        if (!installOption.isSelected()) {
            return;
        }
        // The same service and install root are handed on unchanged.
        new RemoveServiceProcessor().process(service, installRoot, handler);
    }
}
