/*
 * Builds steps from workflows through WizardFactoryImpl and runs them with its sequencer. Each
 * test page records its visits ("+name" forward, "-name" back) and keeps the callback of its
 * latest visit, so a test presses Next or Back by calling that callback. Exit statuses are
 * collected in a list, and the asserts compare visit order and exits.
 */
package com.mathworks.wizard;

import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Steps built from workflows by WizardFactoryImpl and run by its sequencer; each test step keeps
 * the callback of its last visit, as a page waits for Next or Back.
 */
public class StepSequencerTest {

    private final List<String> visits = new ArrayList<>();
    private final List<ExitStatus> exits = new ArrayList<>();

    /**
     * Records each exit; waitFor answers with the first status recorded.
     */
    private final ExitHandler exitHandler = new ExitHandler() {
        @Override
        public void exit(final ExitStatus status) {
            exits.add(status);
        }

        @Override
        public ExitStatus waitFor() {
            return exits.get(0);
        }
    };

    private final WizardFactory factory = new WizardFactoryImpl(null, exitHandler);

    private final class Page implements Step {
        private final String name;
        /**
         * Replaced on every visit, so it always holds the callback of the most recent visit,
         * forward or back.
         */
        private StepCallback callback;

        Page(final String name) {
            this.name = name;
        }

        @Override
        public void forwardVisitStep(final StepCallback stepCallback) {
            visits.add("+" + name);
            callback = stepCallback;
        }

        @Override
        public void reverseVisitStep(final StepCallback stepCallback) {
            visits.add("-" + name);
            callback = stepCallback;
        }
    }

    /**
     * The workflow adds its steps in the given order and reports the branch, if any, for the
     * factory to follow.
     */
    private static Workflow workflow(final Workflow branch, final Step... steps) {
        return new Workflow() {
            @Override
            public void construct(final Wizard wizard, final PanelStepBuilder builder) {
                for (final Step step : steps) {
                    wizard.addStep(step);
                }
            }

            @Override
            public boolean hasBranch() {
                return branch != null;
            }

            @Override
            public Workflow getBranch() {
                return branch;
            }
        };
    }

    private void start(final Workflow workflow) {
        final List<Step> steps = factory.createWorkflowSteps(workflow);
        // Starting the sequence makes the first forward visit, so the first page's callback is set
        // when start returns.
        factory.createStepSequencer().startSequence(steps.toArray(new Step[0]));
    }

    @Test
    public void forwardAndBackThenSuccessPastTheLastStep() {
        final Page a = new Page("a");
        final Page b = new Page("b");
        start(workflow(null, a, b));

        // The first step of the sequence offers no way back.
        assertFalse(a.callback.canStepBack());
        a.callback.stepForward();
        assertTrue(b.callback.canStepBack());
        b.callback.stepBack();
        // a stale callback of a page that was left moves nothing
        b.callback.stepForward();
        // After the step back, a was revisited in reverse and holds that newer callback, which
        // moves forward again.
        a.callback.stepForward();
        assertTrue(exits.isEmpty());
        // Stepping forward past the last step ends the wizard with SUCCESS.
        b.callback.stepForward();

        // The stale forward press shows no second "+b" before "-a"; b is visited again only after
        // a moves on.
        assertEquals(List.of("+a", "+b", "-a", "+b"), visits);
        assertEquals(List.of(ExitStatus.SUCCESS), exits);
    }

    @Test
    public void branchRunsAfterItsWorkflowAndBackLeadsIntoIt() {
        final Page a = new Page("a");
        final Page c = new Page("c");
        // The branch holding c is nested under the workflow holding a, so the built steps run a
        // and then c.
        start(workflow(workflow(null, c), a));

        a.callback.stepForward();
        // The first step of a branch can step back into its parent workflow.
        assertTrue(c.callback.canStepBack());
        c.callback.stepBack();
        a.callback.stepForward();
        c.callback.stepForward();

        assertEquals(List.of("+a", "+c", "-a", "+c"), visits);
        assertEquals(List.of(ExitStatus.SUCCESS), exits);
    }
}
