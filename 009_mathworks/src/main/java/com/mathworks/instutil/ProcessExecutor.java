package com.mathworks.instutil;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * Runs an external command and returns its exit code.
 */
public interface ProcessExecutor {

    int executeWithTimeout(String[] command) throws IOException, TimeoutException;

    int executeWithTimeout(String[] command, long timeoutMillis) throws IOException, TimeoutException;
}
