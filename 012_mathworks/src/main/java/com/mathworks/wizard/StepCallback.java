/*
 * Lets a step move the sequence and ask which directions are allowed.
 */
package com.mathworks.wizard;

public interface StepCallback {

    void stepForward();

    void stepBack();

    boolean canStepBack();

    boolean canStepForward();
}
