/*
 * Runs a Boolean task only when the model flag reads true at call time; otherwise it returns true
 * without running it, so a skipped task counts as success. The flag is read on every call, not at
 * construction.
 */
package com.mathworks.installwizard.command;

import com.mathworks.wizard.model.Model;

import java.util.concurrent.Callable;

final class ConditionalCallable implements Callable<Boolean> {
    private final Model<Boolean> callCallable;
    private final Callable<Boolean> task;

    ConditionalCallable(final Model<Boolean> shouldCallCallable,
                        final Callable<Boolean> task) {
        this.callCallable = shouldCallCallable;
        this.task = task;
    }

    @Override
    public Boolean call() throws Exception {
        if (callCallable.get()) {
            return task.call();
        } else {
            return true;
        }
    }
}
