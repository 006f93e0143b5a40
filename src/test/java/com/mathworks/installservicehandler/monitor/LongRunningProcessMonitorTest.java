/*
 * Checks that a monitor created for id job1 passes a background task's progress to
 * /LongRunningProcessMonitor/job1 as statusType/statusValue maps. It also checks that a cancel
 * message on the monitor's own channel reaches the task. Task keeps the observer the monitor hands
 * it and records whether cancel was called. The assertions read the published list right after
 * each call, so they rely on messages being delivered before that call returns.
 */
package com.mathworks.installservicehandler.monitor;

import com.mathworks.install.InstallerTest;
import com.mathworks.install_task.BackgroundTask;
import com.mathworks.install_task.TaskStatusObserver;
import com.mathworks.messageservice.MessageService;
import com.mathworks.messageservice.MessageServiceFactory;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LongRunningProcessMonitorTest {
    /**
     * Keeps the observer passed to addStatusObserver so the test can report progress through it.
     */
    static class Task extends InstallerTest.Handler implements BackgroundTask {
        TaskStatusObserver observer;
        boolean cancelled;

        public void addStatusObserver(final TaskStatusObserver statusObserver) {
            observer = statusObserver;
        }

        public void cancel() {
            cancelled = true;
        }
    }

    @Test
    public void publishesStatusAndCancelsOnTheCancelMessage() {
        MessageService service = MessageServiceFactory.start();
        Task task = new Task();
        // Creating the monitor must register its observer on the task, or task.observer is still
        // null when the test reports progress.
        LongRunningProcessMonitor monitor = LongRunningProcessMonitor.createLongRunningProcessMonitor("job1", task);
        List<Object> published = new ArrayList<Object>();
        service.subscribe("/LongRunningProcessMonitor/job1", message -> published.add(message.getData()));

        task.observer.updatePercentComplete(40);
        assertEquals(Map.of("statusType", "PERCENTAGE", "statusValue", "40"), published.get(0));
        // Quotes and backslashes must pass through unchanged into statusValue.
        task.observer.updateOverallStatus("Installing to \"C:\\Program Files\\X\"");
        assertEquals(Map.of("statusType", "OVERALL", "statusValue", "Installing to \"C:\\Program Files\\X\""),
                published.get(1));

        // The lowercase "cancel" request is expected to cancel the task and publish a CANCEL
        // status with User_Cancelled.
        service.publish(monitor.getMessageChannel(), "{\"statusType\":\"cancel\"}");
        assertTrue(task.cancelled);
        assertTrue(published.contains(Map.of("statusType", "CANCEL", "statusValue", "User_Cancelled")));
    }
}
