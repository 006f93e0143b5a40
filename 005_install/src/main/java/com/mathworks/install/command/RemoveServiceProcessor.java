/*
 * Removes a Windows service by running sc stop and then sc delete on its display name. Undo does
 * nothing, so a removed service is not restored.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.resources.InstallResourceKeys;
import com.mathworks.install.service.Service;

import java.io.File;
import java.io.IOException;

/**
 * Stops and deletes a Windows service.
 */
final class RemoveServiceProcessor implements ServiceProcessor {
    public void process(final Service service, final File installRoot, final InstallFlowControlHandler handler)
            throws IOException, InterruptedException {
        // The stop result is ignored, so a service that is already stopped still reaches the
        // delete; only a failed delete raises an alert.
        StopServiceProcessor.runServiceControl("stop", service.getDisplayName());
        if (StopServiceProcessor.runServiceControl("delete", service.getDisplayName()) != 0) {
            handler.alert(InstallResourceKeys.SERVICE_ERROR_NOT_REMOVED.getString(service.getDisplayName()));
        }
    }

    public void undo(final Service service, final File installRoot, final InstallFlowControlHandler handler) {
    }
}
