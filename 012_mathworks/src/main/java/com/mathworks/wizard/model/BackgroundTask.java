package com.mathworks.wizard.model;

import java.util.concurrent.Callable;

/**
 * Long-running work behind a status page: it reports progress to its observers and can be paused,
 * resumed and cancelled.
 */
public interface BackgroundTask extends Callable<Boolean> {

    boolean pause();

    void resume();

    void cancel();

    void addStatusObserver(TaskStatusObserver observer);

    String getAccessibleName();
}
