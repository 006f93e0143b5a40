/*
 * Receives each status type and text that a monitor sends to its observers.
 */
package com.mathworks.installservicehandler.monitor;

public interface LongRunningProcessMonitorStatusObserver {
    void update(StatusType statusType, String statusValue);
}
