package com.mathworks.wizard;

import com.google.inject.Inject;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns workflows into step lists. A workflow that branches gets one extra trailing step that runs
 * the branch's steps in a new sequencer.
 */
final class WizardFactoryImpl implements WizardFactory {
    private final PanelStepBuilder pnlStepBuilder;
    private final ExitHandler exitHandler;

    @Inject
    WizardFactoryImpl(PanelStepBuilder pnlStepBuilder, ExitHandler exitHandler) {
        this.pnlStepBuilder = pnlStepBuilder;
        this.exitHandler = exitHandler;
    }

    @Override
    public List<Step> createWorkflowSteps(Workflow workflow) {
        final List<Step> steps = new ArrayList<>();

        // Allow workflow to add the steps it's comprised of to the wizard
        workflow.construct(new Wizard() {
            @Override
            public Wizard addStep(Step step) {
                // Steps keep the order in which construct() adds them.
                steps.add(step);
                return this;
            }
        }, pnlStepBuilder);

        // This check runs before any branch step is added, so a workflow whose only content is a
        // branch is still rejected.
        if (steps.isEmpty())
            throw new IllegalArgumentException("Workflow must contain 1 or more steps.");

        // If the workflow branches off into another workflow, add a CreateAndStartBranchStep
        if (workflow.hasBranch()) {
            steps.add(new CreateAndStartBranchStep(workflow));
        }
        return steps;
    }

    @Override
    public StepSequencer createStepSequencer() {
        return new StepSequencerImpl(exitHandler);
    }

    /**
     * Branches nest: if the branch workflow has its own branch, createWorkflowSteps appends
     * another of these steps to it.
     */
    private class CreateAndStartBranchStep implements Step {
        private final Workflow workflow;

        CreateAndStartBranchStep(Workflow workflow) {
            this.workflow = workflow;
        }

        @Override
        public void forwardVisitStep(StepCallback callback) {
            final List<Step> steps = createWorkflowSteps(workflow.getBranch());
            //add a step to the beginning of the list that when visited, sends control back to the step
            //whose callback was used to forward visit this step
            steps.add(0, new GoBackToWorkflowStep(callback));
            // The parent callback is not advanced here. Control returns to the parent sequence
            // only when the branch steps back past its first step.
            createStepSequencer().startSequence(steps.toArray(new Step[steps.size()]));
        }

        @Override
        public void reverseVisitStep(StepCallback callback) {
            //do nothing
        }
    }

    /**
     * Sits at index 0 of a branch sequence. Stepping back onto it calls stepBack on the parent's
     * callback, and a forward visit simply passes through.
     */
    private static class GoBackToWorkflowStep implements Step {
        private StepCallback fromCallback;
        GoBackToWorkflowStep(StepCallback fromCallback) {
            this.fromCallback = fromCallback;
        }
        @Override
        public void reverseVisitStep(StepCallback callback) {

            fromCallback.stepBack();
        }

        @Override
        public void forwardVisitStep(StepCallback callback) {
            callback.stepForward();
        }
    }
}
