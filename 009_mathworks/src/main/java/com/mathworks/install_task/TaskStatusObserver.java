package com.mathworks.install_task;

/**
 * Communicates the status of a background task: two levels of status, details and percent complete.
 */
public interface TaskStatusObserver {
    void updateOverallStatus(String status);

    void updateCurrentStatus(String status);

    void updateStatusDetails(String details);

    void updatePercentComplete(int percentComplete);
}
