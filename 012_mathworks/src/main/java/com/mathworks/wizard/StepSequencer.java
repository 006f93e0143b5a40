/*
 * Entry point that begins running a wizard over the given steps.
 */
package com.mathworks.wizard;

public interface StepSequencer {

    void startSequence(Step... steps);
}
