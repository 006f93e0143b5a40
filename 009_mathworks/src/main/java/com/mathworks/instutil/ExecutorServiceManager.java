package com.mathworks.instutil;

import java.util.concurrent.ExecutorService;

/**
 * Shared executors: one that runs tasks one after another, and a pool.
 */
public interface ExecutorServiceManager {

    ExecutorService getSingleThreadedExecutorService();

    ExecutorService getMultiThreadedExecutorService();
}
