package com.mathworks.install_task;

/**
 * A task that runs in the background, reports its status to observers and can be cancelled.
 */
public interface BackgroundTask {
    void addStatusObserver(TaskStatusObserver observer);

    void cancel();
}
