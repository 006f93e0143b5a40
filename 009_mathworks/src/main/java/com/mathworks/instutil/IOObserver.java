package com.mathworks.instutil;

/**
 * Told of the progress of a copy, download or extraction.
 */
public interface IOObserver {

    void updateBytes(long bytes) throws InterruptedException;
}
