/*
 * Each instance creates its own single-thread executor and cached pool, and both use one shared
 * factory that marks every thread as a daemon.
 */
package com.mathworks.instutil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The threads are daemons, so they do not keep the program alive once the wizard has exited.
 */
public class ExecutorServiceManagerImpl implements ExecutorServiceManager {

    private static final ThreadFactory DAEMON_THREADS = new ThreadFactory() {
        public Thread newThread(final Runnable runnable) {
            final Thread thread = Executors.defaultThreadFactory().newThread(runnable);
            // Must be set before the thread starts; the executor starts it only after the factory
            // returns it.
            thread.setDaemon(true);
            return thread;
        }
    };

    private final ExecutorService singleThreaded = Executors.newSingleThreadExecutor(DAEMON_THREADS);
    /**
     * Creates threads as tasks arrive and reuses idle ones.
     */
    private final ExecutorService multiThreaded = Executors.newCachedThreadPool(DAEMON_THREADS);

    public ExecutorService getSingleThreadedExecutorService() {
        return singleThreaded;
    }

    public ExecutorService getMultiThreadedExecutorService() {
        return multiThreaded;
    }
}
