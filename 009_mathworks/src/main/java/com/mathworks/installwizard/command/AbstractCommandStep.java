package com.mathworks.installwizard.command;

import com.mathworks.wizard.Step;
import com.mathworks.wizard.StepCallback;

/**
 * A step with no panel: it runs its check or action when visited going forward, moves on when that
 * succeeds, and goes back to the previous step when it fails.
 */
public abstract class AbstractCommandStep implements Step {

    @Override
    public final void forwardVisitStep(final StepCallback callback) {
        if (forwardVisitStep()) {
            callback.stepForward();
        } else {
            callback.stepBack();
        }
    }

    @Override
    public final void reverseVisitStep(final StepCallback callback) {
        reverseVisitStep();
        callback.stepBack();
    }

    abstract boolean forwardVisitStep();

    void reverseVisitStep() {
    }
}
