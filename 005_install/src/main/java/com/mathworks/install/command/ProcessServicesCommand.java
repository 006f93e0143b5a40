/*
 * Runs one ServiceProcessor over a fixed set of services, in the given order for both execute and
 * undo. The array is copied when the command is built, so the caller cannot change the set
 * afterwards.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.service.Service;

import java.io.File;
import java.io.IOException;

/**
 * Applies a ServiceProcessor to each service.
 */
final class ProcessServicesCommand implements Command {
    private final ServiceProcessor serviceProcessor;
    private final Service[] services;

    ProcessServicesCommand(final ServiceProcessor serviceProcessor, final Service... services) {
        this.serviceProcessor = serviceProcessor;
        this.services = services.clone();
    }

    public void execute(final String arch, final File installRoot, final InstallFlowControlHandler handler)
            throws IOException, InterruptedException {
        for (final Service service : services) {
            // An exception from the processor ends the loop, so the services after it in the array
            // are not processed.
            serviceProcessor.process(service, installRoot, handler);
        }
    }

    public void undo(final String arch, final File installRoot, final InstallFlowControlHandler handler)
            throws IOException, InterruptedException {
        for (final Service service : services) {
            serviceProcessor.undo(service, installRoot, handler);
        }
    }
}
