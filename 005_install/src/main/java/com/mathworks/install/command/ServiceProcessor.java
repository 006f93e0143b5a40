package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.service.Service;

import java.io.File;
import java.io.IOException;

/**
 * An operation on a service of the operating system, and its reversal.
 */
interface ServiceProcessor {
    void process(Service service, File installRoot, InstallFlowControlHandler handler) throws IOException, InterruptedException;

    void undo(Service service, File installRoot, InstallFlowControlHandler handler) throws IOException, InterruptedException;
}
