package com.mathworks.wizard;

/**
 * One stage of a wizard. The sequencer visits it forward or in reverse and the step moves on
 * through the callback.
 */
public interface Step {

    void forwardVisitStep(StepCallback callback);

    void reverseVisitStep(StepCallback callback);
}
