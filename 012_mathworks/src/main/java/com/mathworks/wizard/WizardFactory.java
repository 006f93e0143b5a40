/*
 * Creates the step list for a workflow and the sequencer that runs steps.
 */
package com.mathworks.wizard;

import java.util.List;

public interface WizardFactory {

    List<Step> createWorkflowSteps(Workflow workflow);

    StepSequencer createStepSequencer();
}
