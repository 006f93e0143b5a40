package com.mathworks.instutil;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Shared executors: one that runs tasks one after another, and a pool.
 */
public interface ExecutorServiceManager {

    ExecutorService getSingleThreadedExecutorService();

    ExecutorService getMultiThreadedExecutorService();

    <T> Future<T> submitToSingleThreadedExecutorService(Callable<T> task);
}
