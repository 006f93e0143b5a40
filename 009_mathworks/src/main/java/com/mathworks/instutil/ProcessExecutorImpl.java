/*
 * Starts external commands with ProcessBuilder and bounds the wait. executeWithTimeout discards
 * the merged output and returns the exit code, while executeTaskWithOutput reads the output lines
 * on a caller-supplied executor. Both end the process if time runs out or the thread is
 * interrupted, and they turn an interrupt into an InterruptedIOException after setting the
 * interrupt flag again.
 */
package com.mathworks.instutil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The command's output is discarded. A command that outlasts the timeout is killed.
 */
public class ProcessExecutorImpl implements ProcessExecutor {

    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes; it is also the fixed limit of
     * executeTaskWithOutput.
     */
    private static final long DEFAULT_TIMEOUT_MILLIS = 10 * 60 * 1000;

    public int executeWithTimeout(final String[] command) throws IOException, TimeoutException {
        return executeWithTimeout(command, DEFAULT_TIMEOUT_MILLIS);
    }

    public int executeWithTimeout(final String[] command, final long timeoutMillis)
            throws IOException, TimeoutException {
        // Nothing reads the pipe, so discarding the merged output keeps the child from blocking on
        // a full pipe buffer.
        final Process process = new ProcessBuilder(command)
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .start();
        try {
            // waitFor returns false when the limit passes; the child is then killed forcibly
            // before the exception so it is not left running.
            if (!process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS)) {
                process.destroyForcibly();
                throw new TimeoutException(command[0] + " did not finish within " + timeoutMillis + " ms");
            }
            return process.exitValue();
        } catch (InterruptedException e) {
            process.destroyForcibly();
            // Restoring the flag lets callers still see the interrupt after it has become an
            // IOException.
            Thread.currentThread().interrupt();
            throw new InterruptedIOException(command[0] + " was interrupted");
        }
    }

    /**
     * Runs the command and returns its output lines, read on the given executor. A command that
     * outlasts the timeout is killed.
     */
    public static List<String> executeTaskWithOutput(final String[] command, final ExecutorService executorService)
            throws IOException, TimeoutException, ExecutionException {
        final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        final Future<List<String>> output = executorService.submit(new Callable<List<String>>() {
            @Override
            public List<String> call() throws IOException {
                final List<String> lines = new ArrayList<String>();
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream(), Charset.defaultCharset()))) {
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        lines.add(line);
                    }
                }
                return lines;
            }
        });
        try {
            // A timeout surfaces as TimeoutException, and a failure of the reader surfaces as
            // ExecutionException wrapping its IOException.
            return output.get(DEFAULT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException(command[0] + " was interrupted");
        } finally {
            // Runs on every exit, success included.
            process.destroy();
        }
    }
}
