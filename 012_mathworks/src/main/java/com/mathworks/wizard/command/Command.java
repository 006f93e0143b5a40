/*
 * A unit of work with no arguments or result, run through execute.
 */
package com.mathworks.wizard.command;

public interface Command {

    void execute();
}
