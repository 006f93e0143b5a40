package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;

import java.io.File;

/**
 * A command that does nothing, for steps that do not apply on this platform.
 */
public final class NoOpCommand implements Command {
    public void execute(final String arch, final File installRoot, final InstallFlowControlHandler handler) {
    }

    public void undo(final String arch, final File installRoot, final InstallFlowControlHandler handler) {
    }
}
