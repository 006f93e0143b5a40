/*
 * Runs one long installer job on a worker thread and lets the wizard pause, resume or cancel it
 * and show its errors while it runs. call() sizes the work, adds a status observer bound to this
 * task, and hands the Installer, the folder, itself as the flow-control handler and all observers
 * to the subclass's execute. The running work calls back into checkTaskState, shouldRetry, alert
 * and exception. Meanwhile pause, resume and cancel can change the same state field from other
 * threads; stateLock and its condition guard that field. Time spent in dialogs or paused is summed
 * into idleTime.
 */
package com.mathworks.installwizard.model;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.Installer;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.TaskStatusObserver;
import com.mathworks.wizard.ui.MessageType;
import com.mathworks.wizard.ui.WizardUI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

abstract class AbstractBackgroundTask implements BackgroundTask, InstallFlowControlHandler {
    private final WizardUI wizardUI;
    private final Installer install;
    private final File folder;
    private final List<InstallStatusObserver> observers;
    /**
     * Insertion-ordered set: adding the same observer twice keeps one entry, and
     * getTaskStatusObservers returns them in the order first added.
     */
    private final Set<TaskStatusObserver> statusObservers = new LinkedHashSet<TaskStatusObserver>();
    private final ExceptionHandler exHandler;
    
    private TaskState state = TaskState.NOT_STARTED;
    /**
     * Milliseconds summed over every idle/active pair; nothing resets it.
     */
    private long idleTime = 0;
    /// Records what time the task began to idle.
    private long idleStartTime;
    /**
     * Last answer to the yes/no retry prompt, which shouldRetry also returns.
     */
    private boolean retryResponse;
    private Throwable throwableException;
    private Lock stateLock = new ReentrantLock();
    /**
     * Signalled on every setState, so threads waiting in checkTaskState wake up and re-check
     * whether the task is still paused.
     */
    private Condition condition = stateLock.newCondition();

    private AppLogger appLogger;
    
    // Total units of work; -1 until the task is started.
    protected long totalUnits = -1;
    
    /**
     * Wall-clock milliseconds at which call() began, taken before the state becomes RUNNING.
     */
    protected long start;
    
    AbstractBackgroundTask(final Installer install, 
            final File folder, 
            final WizardUI wizardUI,
            final ExceptionHandler exHandler,
            final AppLogger appLogger,
            final InstallStatusObserver... observers) {
        this.install = install;
        this.folder = folder;
        this.wizardUI = wizardUI;
        this.exHandler = exHandler;
        this.appLogger = appLogger;
        // Copied into an ArrayList because call() appends its own observer, and the fixed-size
        // list from Arrays.asList would throw UnsupportedOperationException on add.
        this.observers = new ArrayList<InstallStatusObserver>(Arrays.asList(observers));
    }
    
    private enum TaskState {
        NOT_STARTED,
        RUNNING,
        PAUSED,
        DONE,
        CANCELLED
    }

    @Override
    public Boolean call() {
        totalUnits = calculateTotalUnits(install, folder);
        observers.add(new InstallerStatusObserverImpl(this));
        start = System.currentTimeMillis();
        try {
            setState(TaskState.RUNNING);
            // Passing this as the handler lets execute reach checkTaskState, shouldRetry and the
            // alert methods; the array includes the observer added above.
            execute(install, folder, this, observers.toArray(new InstallStatusObserver[observers.size()]));
            setState(TaskState.DONE);
        } catch (IOException e) {
            this.exception(e);
            setState(TaskState.CANCELLED);
        } catch (InterruptedException e) {
            setState(TaskState.CANCELLED);
        }
        return getState() == TaskState.DONE;
    }
    
    public TaskStatusObserver[] getTaskStatusObservers() {
        return statusObservers.toArray(new TaskStatusObserver[statusObservers.size()]);
    }

    /// Returns the resource key for the title of error messages.
    public abstract ResourceKeys getErrorTitleResourceKey();
    
    protected long getTotalUnits() {
        return totalUnits;
    }
    
    /// Calculates the total units of work of the task for the given Installer and folder.
    protected abstract long calculateTotalUnits(final Installer install, final File folder);
    
    /// Performs the background task, blocking until it has finished.
    protected abstract void execute(final Installer install, 
            final File folder,
            final InstallFlowControlHandler handler,
            final InstallStatusObserver[] observers) throws IOException, InterruptedException;

    /// Returns the running state of this BackgroundTask.
    /// Synchronized through stateLock.
    private TaskState getState() {
        stateLock.lock();
        try {
            return state;
        } finally {
            stateLock.unlock();
        }
    }
    
    public void addStatusObserver(TaskStatusObserver instWizObserver) {
        statusObservers.add(instWizObserver);
    }

    /**
     * Only a RUNNING task can be paused; from any other state it returns false and changes
     * nothing. No signal is sent because waiters only wait for the task to leave PAUSED.
     */
    public boolean pause() {
        stateLock.lock();
        try {
            if (state != TaskState.RUNNING) {
                return false;
            }
            state = TaskState.PAUSED;
            return true;
        } finally {
            stateLock.unlock();
        }
    }
    
    /**
     * Overwrites state with no transition check, then wakes every thread blocked in
     * checkTaskState.
     */
    private void setState(TaskState newState) {
        stateLock.lock();
        try {
            state = newState;
            condition.signalAll();
        } finally {
            stateLock.unlock();
        }
    }

    public synchronized void resume() {
        setState(TaskState.RUNNING);
    }
    
    public synchronized void cancel() {
        setState(TaskState.CANCELLED);
    }
    
    /**
     * Logs and remembers the throwable, then asks the user a yes/no question and returns the
     * answer; the dialog's open time counts as idle.
     */
    public boolean shouldRetry(final String title, final String message, Throwable throwable) {
        idle();
        throwableException = throwable;
        exHandler.logException(throwable);
        retryResponse = wizardUI.getResponseToYesNoQuestion(title, message, MessageType.ERROR);
        active();
        return retryResponse;
    }
    
    /**
     * Checkpoint for running work: it blocks while PAUSED, throws InterruptedException if the
     * state is CANCELLED once no longer paused, and returns whether it had to wait. For example,
     * pause then resume returns true, while pause then cancel throws.
     */
    public boolean checkTaskState() throws InterruptedException {  
        idle();
        boolean hasPaused = false;
        stateLock.lock();
        try {
            while (state == TaskState.PAUSED) {
                hasPaused = true;
                // await releases stateLock while waiting, so pause, resume and cancel can take it;
                // the loop re-checks the state after each wake-up.
                condition.await();
            }
        } finally {
            stateLock.unlock();
        }
        if (getState() == TaskState.CANCELLED) {
            throw new InterruptedException();
        }
        active();
        return hasPaused;
    }

    public void alert(final String theMessage) {
        alert(getErrorTitleResourceKey().getString(), theMessage);
    }
    
    /**
     * An exception with a null or empty message is logged, and the dialog shows its class instead,
     * such as "class java.io.IOException".
     */
    public void alert(final Exception e) {
        final String theMessage = e.getMessage();
        if (theMessage == null || theMessage.equalsIgnoreCase("")) {
            exHandler.logException(e);
            alert(getErrorTitleResourceKey().getString(), e.getClass().toString());
        } else {
            alert(getErrorTitleResourceKey().getString(), theMessage);
        }
    }

    public void logMsg(String message) {
        appLogger.logMsg(message);
    }
    
    @Override
    public void exitImmediately(Throwable throwable) throws InterruptedException{
        exHandler.handleExceptionThatRequiresExit(throwable);
        throw new InterruptedException(); //stop execution/thread
    }
    
    public void exception(Throwable throwable) {
        idle();
        // The dialog is skipped when this throwable was already shown in the last retry prompt.
        if (!throwable.equals(throwableException)) {
            exHandler.handleException(throwable, 
                    getErrorTitleResourceKey().getString(), throwable.getMessage());
        }
        active();
    }
    
    /**
     * Both other alert overloads end here; the error dialog's open time counts as idle.
     */
    public void alert(final String title, final String message) {
        idle();
        wizardUI.showErrorMessage(title, message);
        active();
    }
    
    public long getIdleTime() {
        return idleTime;
    }
    
    /**
     * Pairs with active(): idle stamps the start and active adds the elapsed time, so idle at 1000
     * ms and active at 4500 ms adds 3500.
     */
    private void idle() {
        idleStartTime = System.currentTimeMillis();
    }
    
    private void active() {
        idleTime += System.currentTimeMillis() - idleStartTime;
    }
}
