package com.mathworks.instutil;

/**
 * This machine, handed to the commands that write licence files.
 */
public interface Machine {
}
