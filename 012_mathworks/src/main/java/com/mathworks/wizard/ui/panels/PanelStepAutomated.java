package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.Step;
import com.mathworks.wizard.StepCallback;

/**
 * A page reached by going back waits for the user: the timer its panel started is stopped.
 */
final class PanelStepAutomated implements Step {

    private final Step step;
    private final PanelTimer panelTimer;

    PanelStepAutomated(final Step step, final PanelTimer panelTimer) {
        this.step = step;
        this.panelTimer = panelTimer;
    }

    @Override
    public void forwardVisitStep(final StepCallback callback) {
        step.forwardVisitStep(callback);
    }

    @Override
    public void reverseVisitStep(final StepCallback callback) {
        step.reverseVisitStep(callback);
        panelTimer.stop();
    }
}
