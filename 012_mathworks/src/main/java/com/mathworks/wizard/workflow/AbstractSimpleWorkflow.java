package com.mathworks.wizard.workflow;

import com.mathworks.wizard.Step;
import com.mathworks.wizard.StepCallback;
import com.mathworks.wizard.Wizard;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

/**
 * A workflow that adds its steps in construct(PanelStepBuilder) and does not branch.
 */
public abstract class AbstractSimpleWorkflow implements Workflow {

    private Wizard wizard;

    @Override
    public final void construct(final Wizard wizard, final PanelStepBuilder panelStepBuilder) {
        this.wizard = wizard;
        construct(panelStepBuilder);
    }

    protected abstract void construct(PanelStepBuilder panelStepBuilder);

    protected void addStep(final Step step) {
        wizard.addStep(step);
    }

    /**
     * The condition is asked each time a step is reached, so it may depend on what earlier steps
     * did; while it is not satisfied the step is passed over in either direction.
     */
    protected void addConditionalSteps(final Condition condition, final Step... steps) {
        for (final Step step : steps) {
            addStep(new ConditionalStep(condition, step));
        }
    }

    @Override
    public boolean hasBranch() {
        return false;
    }

    @Override
    public Workflow getBranch() {
        return null;
    }

    private static final class ConditionalStep implements Step {
        private final Condition condition;
        private final Step step;

        ConditionalStep(final Condition condition, final Step step) {
            this.condition = condition;
            this.step = step;
        }

        @Override
        public void forwardVisitStep(final StepCallback callback) {
            if (condition.isSatisfied()) {
                step.forwardVisitStep(callback);
            } else {
                callback.stepForward();
            }
        }

        @Override
        public void reverseVisitStep(final StepCallback callback) {
            if (condition.isSatisfied()) {
                step.reverseVisitStep(callback);
            } else {
                callback.stepBack();
            }
        }
    }
}
