/*
 * Base for command factories: it builds a new classpath-generation or shared-doc command on each
 * call, and each gets the IO instance given at construction.
 */
package com.mathworks.install.command;

import com.mathworks.install.command.doc.BuildSharedDocCommand;
import com.mathworks.instutil.IO;

abstract class AbstractCommandFactory implements CommandFactory {

    private final IO io;

    AbstractCommandFactory(final IO io) {
        this.io = io;

    }

    @Override
    public final Command createGenerateClasspathCommand() {
        return new GenerateClasspathCommand(io);
    }

    @Override
    public Command createSharedDocCommand() {
        return new BuildSharedDocCommand(io);
    }

}
