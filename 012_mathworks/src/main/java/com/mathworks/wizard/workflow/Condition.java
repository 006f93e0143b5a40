/*
 * A yes-or-no test that can be asked again at any time.
 */
package com.mathworks.wizard.workflow;

public interface Condition {

    boolean isSatisfied();
}
