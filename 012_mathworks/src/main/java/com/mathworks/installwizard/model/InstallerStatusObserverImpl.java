/*
 * Turns installer progress callbacks into updates for the task's status observers: status lines
 * for each product installed, removed or downloaded, a percent complete and an estimated time
 * remaining. It keeps a running count of units done and still to do, starting from the task's
 * total, and every event goes to each observer the task lists at that moment. Download progress
 * feeds the same unit count, and confirm marks a point that reset rolls back to.
 */
package com.mathworks.installwizard.model;

import com.mathworks.install.status.InstallStatusObserverAdapter;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.wizard.model.TaskStatusObserver;

final class InstallerStatusObserverImpl extends InstallStatusObserverAdapter {
    /**
     * Starts at the task's total and falls as units are reported.
     */
    private long unitsRemaining;
    private long unitsDoneSoFar;
    /**
     * Last percent sent, so observers are told only when it changes.
     */
    private int percentComplete;
    private AbstractBackgroundTask fAbstractBackgroundTask;
    /**
     * Bytes received for the product now downloading; cleared at each new product and on reset.
     */
    private long currentDownloadUnits;
    /**
     * Value of unitsDoneSoFar at the last confirm, the point reset returns to.
     */
    private long confirmedUnits;

    InstallerStatusObserverImpl(AbstractBackgroundTask abstractBackgroundTask) {
        fAbstractBackgroundTask = abstractBackgroundTask;
        unitsRemaining = fAbstractBackgroundTask.getTotalUnits();
    }
    

    @Override
    public void addProduct(String productName) {
        for (TaskStatusObserver observer : fAbstractBackgroundTask.getTaskStatusObservers()) {
            observer.updateCurrentStatus(ResourceKeys.LABEL_INSTALL.getString(productName));
        }
    }
    

    @Override
    public void removeProduct(String productName) {
        for (TaskStatusObserver observer : fAbstractBackgroundTask.getTaskStatusObservers()) {
            observer.updateCurrentStatus(ResourceKeys.LABEL_UNINSTALL.getString(productName));
        }
    }
    

    @Override
    public void updateUnits(long units) {
        // units may be negative, as reset passes; done and remaining move by the same amount, so
        // their sum stays fixed.
        unitsDoneSoFar += units;
        unitsRemaining -= units;
        int percent = calculatePercentComplete();
        long timeInSeconds = getTimeRemainingInSeconds();
        final boolean percentChanged = percent != percentComplete;
        percentComplete = percent;
        // The time estimate goes out on every call, the percent only when it differs from the last
        // one sent.
        for(TaskStatusObserver o : fAbstractBackgroundTask.getTaskStatusObservers()){
            if (percentChanged) {
                o.updatePercentComplete(percent);
            }
            o.updateTimeRemainingInSeconds(timeInSeconds);
        }
    }


    @Override
    public void confirm() {
        confirmedUnits = unitsDoneSoFar;
    }


    @Override
    public void reset() {
        currentDownloadUnits = 0;
        // Example: confirmed at 400 with 650 done now, this calls updateUnits(-250), leaving 400
        // done and returning 250 to remaining.
        updateUnits(-(unitsDoneSoFar - confirmedUnits));
    }
    

    @Override
    public void downloadingProduct(String productName, long totalSize) {
        currentDownloadUnits = 0;
        for (TaskStatusObserver observer : fAbstractBackgroundTask.getTaskStatusObservers()) {
            // Sizes are shown in whole mebibytes by integer division, so 5,500,000 bytes shows as
            // 5.
            observer.updateOverallStatus(ResourceKeys.STATUS_DOWNLOADING.getString(productName, 0, totalSize / (1024 * 1024)));
            observer.updateCurrentStatus(ResourceKeys.STATUS_PREPARING.getString());
        }
    }
    
    @Override
    public void updateDownloadUnits(String productName, long units, long totalSize) {
        // The overall count moves too, so downloaded bytes count toward the percent and the time
        // estimate.
        updateUnits(units);
        currentDownloadUnits += units;
        for (TaskStatusObserver observer : fAbstractBackgroundTask.getTaskStatusObservers()) {
            observer.updateOverallStatus(ResourceKeys.STATUS_DOWNLOADING.getString(productName, currentDownloadUnits / (1024 * 1024), totalSize / (1024 * 1024)));
        }
    }
    
    @Override
    public void finishedDownloading(long unitsFinished) {
        for (TaskStatusObserver observer : fAbstractBackgroundTask.getTaskStatusObservers()) {
            observer.updateOverallStatus(ResourceKeys.STATUS_DOWNLOADING_FINISHED.getString(unitsFinished / (1024 * 1024)));
        }
    }
    

    @Override
    public void postInstall() {
        for(TaskStatusObserver observer : fAbstractBackgroundTask.getTaskStatusObservers()){
            observer.updateCurrentStatus(ResourceKeys.LABEL_POST_INSTALL.getString());
        }
    }

    @Override
    public void preInstall() {
        for(TaskStatusObserver observer : fAbstractBackgroundTask.getTaskStatusObservers()){
            observer.updateCurrentStatus(ResourceKeys.LABEL_PRE_INSTALL.getString());
        }
    }
    

    private int calculatePercentComplete() {
        // A zero total reports finished rather than dividing by zero.
        if (unitsDoneSoFar + unitsRemaining == 0) {
            return 100;
        }
        // Example: 300 done and 700 remaining give 100 * 300 / 1000 = 30.
        int percent = (int)(100 * unitsDoneSoFar / (unitsDoneSoFar + unitsRemaining));

        // The reported units can run past the total, so cap the result at 100
        if (percent > 100) {
            percent = 100;
        }
        return percent;
    }

    private long getTimeRemainingInSeconds() {
        // -1 means no estimate yet, since nothing has been done to extrapolate from.
        if (unitsDoneSoFar == 0) {
            return -1;
        }
        // Idle time is subtracted so that waiting does not slow the measured rate.
        long elapsedTimeInMilliseconds = System.currentTimeMillis() - fAbstractBackgroundTask.start - fAbstractBackgroundTask.getIdleTime();
        // Scales elapsed time by total over done: 20,000 ms for 250 of 1,000 units estimates
        // 80,000 ms, leaving 60 seconds.
        long estimatedTotalTimeInMilliseconds =
                elapsedTimeInMilliseconds *
                (unitsDoneSoFar + unitsRemaining) /
                (long) unitsDoneSoFar;
        return (estimatedTotalTimeInMilliseconds - elapsedTimeInMilliseconds) / 1000;
    }

    
}
