/*
 * Collects steps; addStep returns a Wizard so calls can be chained.
 */
package com.mathworks.wizard;

public interface Wizard {

    Wizard addStep(Step step);
}
