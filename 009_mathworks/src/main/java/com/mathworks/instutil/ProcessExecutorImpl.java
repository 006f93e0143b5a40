package com.mathworks.instutil;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The command's output is discarded. A command that outlasts the timeout is killed.
 */
public class ProcessExecutorImpl implements ProcessExecutor {

    private static final long DEFAULT_TIMEOUT_MILLIS = 10 * 60 * 1000;

    public int executeWithTimeout(final String[] command) throws IOException, TimeoutException {
        return executeWithTimeout(command, DEFAULT_TIMEOUT_MILLIS);
    }

    public int executeWithTimeout(final String[] command, final long timeoutMillis)
            throws IOException, TimeoutException {
        final Process process = new ProcessBuilder(command)
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .start();
        try {
            if (!process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS)) {
                process.destroyForcibly();
                throw new TimeoutException(command[0] + " did not finish within " + timeoutMillis + " ms");
            }
            return process.exitValue();
        } catch (InterruptedException e) {
            process.destroyForcibly();
            Thread.currentThread().interrupt();
            throw new InterruptedIOException(command[0] + " was interrupted");
        }
    }
}
