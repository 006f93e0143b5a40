/*
 * Ties a background install task to status observers and, when the message service can be reached,
 * to a message channel. The constructor decides availability once, subscribes to a channel named
 * from the id, hooks a StatusMonitor onto the task and adds itself to a static registry keyed by
 * id. Task progress flows from StatusMonitor through notifyObservers to local observers and, as
 * JSON text, to the channel. A cancel message or a cancelTask call cancels the task and broadcasts
 * CANCEL.
 */
package com.mathworks.installservicehandler.monitor;

import com.google.gson.Gson;
import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install_task.BackgroundTask;
import com.mathworks.install_task.TaskStatusObserver;
import com.mathworks.messageservice.Message;
import com.mathworks.messageservice.MessageServiceFactory;
import com.mathworks.messageservice.Subscriber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import static com.mathworks.installservicehandler.monitor.StatusType.CANCEL;
import static com.mathworks.installservicehandler.monitor.StatusType.CURRENT;
import static com.mathworks.installservicehandler.monitor.StatusType.DETAILS;
import static com.mathworks.installservicehandler.monitor.StatusType.ERROR;
import static com.mathworks.installservicehandler.monitor.StatusType.OVERALL;
import static com.mathworks.installservicehandler.monitor.StatusType.PERCENTAGE;

public final class LongRunningProcessMonitor<T extends BackgroundTask & InstallFlowControlHandler> implements Subscriber {
    /**
     * Read by getProcessMonitor; a later monitor with the same id replaces the earlier one, and
     * nothing here removes an entry.
     */
    private static final Map<String, LongRunningProcessMonitor> monitors;

    static {
        monitors = new HashMap<String, LongRunningProcessMonitor>();
    }

    private static void addProcessMonitor(LongRunningProcessMonitor processMonitor) {
        monitors.put(processMonitor.getId(), processMonitor);
    }

    public static LongRunningProcessMonitor getProcessMonitor(String taskId) {
        return monitors.get(taskId);
    }

    public static <T extends BackgroundTask & InstallFlowControlHandler> LongRunningProcessMonitor createLongRunningProcessMonitor(String processMonitorID, T backgroundTask) {
        return new LongRunningProcessMonitor<T>(processMonitorID, backgroundTask);
    }

    /**
     * Any exception while obtaining the service counts as unavailable; the answer is fixed for the
     * monitor's life.
     */
    private boolean checkMessageServiceAvailability() {
        boolean available = true;
        try {
            MessageServiceFactory.getMessageService();
        } catch (Exception e) {
            available =  false;
        }
        return available;
    }


    private String id;
    private T backgroundTask;
    private String messageChannel;
    private final boolean messageServiceAvailable;

    private LongRunningProcessMonitor(String processMonitorID, T backgroundTask) {
        this.id = processMonitorID;
        // Must be set before buildMessageChannel, which subscribes only when this flag is true.
        messageServiceAvailable = checkMessageServiceAvailability();
        buildMessageChannel();
        register(backgroundTask);
        addProcessMonitor(this);
    }

    public String getId() {
        return id;
    }

    public String getMessageChannel() {
        return messageChannel;
    }

    private void buildMessageChannel() {
        // For id abc this gives /LongRunningProcessMonitor/abc; the class is final, so the simple
        // name does not vary.
        messageChannel = '/' + getClass().getSimpleName() + '/' + getId();
        if (messageServiceAvailable) {
            MessageServiceFactory.getMessageService().subscribe(messageChannel, this);
        }
    }

    private void register (T backgroundTask) {
        this.backgroundTask = backgroundTask;
        TaskStatusObserver statusMonitor = new StatusMonitor();
        backgroundTask.addStatusObserver(statusMonitor);
    }

    /**
     * Cancels the task, stops listening so later cancel messages are ignored, then tells observers
     * and the channel with the value User_Cancelled.
     */
    public void cancelTask() {
        backgroundTask.cancel();
        if (messageServiceAvailable) {
            MessageServiceFactory.getMessageService().unsubscribe(messageChannel, this);
        }
        notifyObservers(CANCEL, "User_Cancelled");
    }

    public void notifyWithError(String errorMSG) {
        notifyObservers(ERROR, errorMSG);
    }

    /**
     * The json text goes in raw as the value, so it must already be valid JSON: {"code":1} gives
     * {"statusType":"ERROR","statusValue":{"code":1}}. Unlike notifyWithError, local observers are
     * not told.
     */
    public void notifyUIWithErrorJson(String json) {
        if (messageServiceAvailable) {
            StringBuilder msg = new StringBuilder();
            msg.append("{\"").append("statusType").append("\":\"").append(ERROR.name()).append("\"")
                    .append(",\"").append("statusValue").append("\":").append(json).append("}");
            MessageServiceFactory.getMessageService().publish(getMessageChannel(), msg.toString());
        }
    }

    /**
     * Expects a map with a statusType entry, upper-cased before valueOf so cancel works; an
     * unknown name throws IllegalArgumentException and a missing entry NullPointerException. Only
     * CANCEL acts.
     */
    public void handle (Message message) {
        @SuppressWarnings("unchecked") Map<String, String> params = (Map<String, String>)message.getData();
        StatusType statusType = StatusType.valueOf(params.get("statusType").toUpperCase());
        if (statusType.equals(CANCEL)) {
            cancelTask();
        }
    }

    /**
     * A list, so an observer attached twice gets each update twice and detach removes one copy.
     */
    private final Collection<LongRunningProcessMonitorStatusObserver> observers = new ArrayList<LongRunningProcessMonitorStatusObserver>();
    public void attach (final LongRunningProcessMonitorStatusObserver statusObserver) {
        observers.add(statusObserver);
    }
    public void detach (final LongRunningProcessMonitorStatusObserver statusObserver) {
        observers.remove(statusObserver);
    }
    private Collection<LongRunningProcessMonitorStatusObserver> getObservers() {
        return observers;
    }

    /**
     * Local observers go first, then the channel gets the constant name rather than its label:
     * PERCENTAGE with 42 publishes {"statusType":"PERCENTAGE","statusValue":"42"}.
     */
    private void notifyObservers(StatusType statusType, String statusValue) {
        for (LongRunningProcessMonitorStatusObserver observer : getObservers()) {
            observer.update(statusType, statusValue);
        }
        if (messageServiceAvailable) {
            StringBuilder msg = new StringBuilder();
            msg.append("{\"").append("statusType").append("\":\"").append(statusType.name()).append("\"")
                    .append(",\"").append("statusValue").append("\":\"").append(escapeJson(statusValue)).append("\"}");
            MessageServiceFactory.getMessageService().publish(getMessageChannel(), msg.toString());
        }
    }

    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // Gson quotes the string and escapes quotes, backslashes and control characters.
        final String quoted = new Gson().toJson(value);
        // Trimming the first and last characters drops Gson's quotes: a"b is encoded as "a\"b" and
        // becomes a\"b; a null value stays null and is appended as the text null.
        return quoted.substring(1, quoted.length() - 1);
    }

    //Forwards the task's status updates to this monitor's observers.
    private class StatusMonitor implements TaskStatusObserver {
        public void updateOverallStatus(String status) {notifyObservers(OVERALL, status);}
        public void updateCurrentStatus(String status) {notifyObservers(CURRENT, status);}
        public void updateStatusDetails(String status) {notifyObservers(DETAILS, status);}
        public void updatePercentComplete(int percent) {notifyObservers(PERCENTAGE, String.valueOf(percent));}
    }
}
