/*
 * Builds install tasks from InstallTaskFactoryImpl around an Installer proxy whose install call
 * runs a lambda from the test with the flow-control handler and status observers the task passes
 * in. Dynamic proxies stand in for WizardUI, which answers yes to every question, and for
 * ExceptionHandler, which records each shown error in shownErrors. The installer reports 100 total
 * units, so the 50 units the first test reports must reach each observer as 50 percent. The second
 * test checks that accepting a retry does not hide a later failure.
 */
package com.mathworks.installwizard.model;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.Installer;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.TaskStatusObserver;
import com.mathworks.wizard.ui.WizardUI;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Runs install tasks from the wizard's task factory on an installer that reports progress and asks
 * to retry as the install core does; the user answers yes to every question.
 */
public class InstallTaskTest {

    /**
     * Filled with the first argument of every handleException call.
     */
    private final List<Object> shownErrors = new ArrayList<Object>();

    /**
     * Matches args[1] and args[2] of Installer.install, so each test can script what happens
     * during the install.
     */
    private interface InstallRun {
        void run(InstallFlowControlHandler handler, InstallStatusObserver[] observers) throws IOException;
    }

    @Test
    public void everyStatusObserverHearsTheNewPercent() throws Exception {
        final List<Object> first = new ArrayList<Object>();
        final List<Object> second = new ArrayList<Object>();
        // Reports 50 of the 100 units to every observer the task handed over.
        final BackgroundTask task = installTask((handler, observers) -> {
            for (final InstallStatusObserver observer : observers) {
                observer.updateUnits(50);
            }
        });
        // Two observers are registered so the test shows the task reports to both, not only to the
        // last one.
        task.addStatusObserver(stub(TaskStatusObserver.class, "updatePercentComplete", args -> first.add(args[0])));
        task.addStatusObserver(stub(TaskStatusObserver.class, "updatePercentComplete", args -> second.add(args[0])));

        // call returns true when install returns normally.
        assertTrue(task.call());
        assertEquals(Arrays.asList(50), first);
        assertEquals(Arrays.asList(50), second);
    }

    @Test
    public void anErrorAfterAnAcceptedRetryIsStillShown() throws Exception {
        final IOException retried = new IOException("extract failed");
        final IOException later = new IOException("copy failed");
        final BackgroundTask task = installTask((handler, observers) -> {
            // The UI stub answers yes, so shouldRetry must return true.
            assertTrue(handler.shouldRetry("Error", "Retry?", retried));
            // The install then fails with a different exception; the task must return false and
            // show this one, and only this one.
            throw later;
        });

        assertFalse(task.call());
        assertEquals(Arrays.asList(later), shownErrors);
    }

    private BackgroundTask installTask(final InstallRun install) {
        final WizardUI wizardUI = stub(WizardUI.class, "getResponseToYesNoQuestion", args -> true);
        final ExceptionHandler exceptionHandler = stub(ExceptionHandler.class, "handleException",
                args -> shownErrors.add(args[0]));
        // The installer counts 100 install units.
        final Installer installer = (Installer) Proxy.newProxyInstance(Installer.class.getClassLoader(),
                new Class<?>[] {Installer.class}, (proxy, method, args) -> {
                    // args[1] and args[2] are the handler and observers the task passes to
                    // install; args[0] is not used here.
                    if (method.getName().equals("install")) {
                        install.run((InstallFlowControlHandler) args[1], (InstallStatusObserver[]) args[2]);
                    }
                    // getInstallTotalUnits answers 100 as a Long; every other method, install
                    // included, returns null.
                    return method.getName().equals("getInstallTotalUnits") ? Long.valueOf(100) : null;
                });
        return new InstallTaskFactoryImpl(wizardUI, exceptionHandler, null, null)
                .createInstallTask(installer, new File("installed"));
    }

    /**
     * Generic stub: the named method answers through the function, hashCode returns the identity
     * hash because returning null for an int-returning method makes the proxy throw
     * NullPointerException, and every other method returns null.
     */
    private static <T> T stub(final Class<T> type, final String name, final Function<Object[], Object> answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> method.getName().equals(name) ? answer.apply(args)
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : null));
    }
}
