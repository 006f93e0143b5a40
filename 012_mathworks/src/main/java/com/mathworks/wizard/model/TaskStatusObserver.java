package com.mathworks.wizard.model;

/**
 * Communicates the status of a task (two levels of status plus details, time remaining
 * and percent complete).
 */
public interface TaskStatusObserver {
    /**
     * This is the outer of the two status levels. updateCurrentStatus reports the inner one.
     */
    void updateOverallStatus(String topLevelStage);

    void updateCurrentStatus(String currentStage);

    void updateStatusDetails(String details);

    /**
     * The argument is a count of whole seconds, held as a long.
     */
    void updateTimeRemainingInSeconds(long seconds);

    void updatePercentComplete(int percentComplete);
}
