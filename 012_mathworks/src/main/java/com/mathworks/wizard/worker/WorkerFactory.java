package com.mathworks.wizard.worker;

/**
 * Handed to the command-step factories that run work off the Swing thread.
 */
public interface WorkerFactory {
}
