package com.mathworks.wizard;

/**
 * Visits the steps in order. Stepping forward past the last step exits with SUCCESS; a step
 * refuses to go back from the first one.
 */
final class StepSequencerImpl implements StepSequencer {

    private final ExitHandler exitHandler;
    private Step[] steps;
    private int current;

    StepSequencerImpl(final ExitHandler exitHandler) {
        this.exitHandler = exitHandler;
    }

    @Override
    public void startSequence(final Step... steps) {
        this.steps = steps.clone();
        current = 0;
        if (this.steps.length == 0) {
            exitHandler.exit(ExitStatus.SUCCESS);
        } else {
            this.steps[0].forwardVisitStep(new Callback(0));
        }
    }

    /**
     * Each visit gets its own callback, so a stale callback from a step that was left cannot move
     * the sequence a second time.
     */
    private final class Callback implements StepCallback {
        private final int index;

        Callback(final int index) {
            this.index = index;
        }

        @Override
        public void stepForward() {
            if (index != current) {
                return;
            }
            current = index + 1;
            if (current < steps.length) {
                steps[current].forwardVisitStep(new Callback(current));
            } else {
                exitHandler.exit(ExitStatus.SUCCESS);
            }
        }

        @Override
        public void stepBack() {
            if (index != current || !canStepBack()) {
                return;
            }
            current = index - 1;
            steps[current].reverseVisitStep(new Callback(current));
        }

        @Override
        public boolean canStepBack() {
            return index > 0;
        }

        @Override
        public boolean canStepForward() {
            return index < steps.length;
        }
    }
}
