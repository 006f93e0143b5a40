package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;

import java.io.File;
import java.io.IOException;

/**
 * A step run before or after the files of an install; undo reverses it on uninstall.
 */
public interface Command {
    void execute(String arch, File installRoot, InstallFlowControlHandler handler)
        throws IOException, InterruptedException;

    void undo(String arch, File installRoot, InstallFlowControlHandler handler)
        throws IOException, InterruptedException;
}
