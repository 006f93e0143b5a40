package com.mathworks.installservicehandler.workflow;

import com.mathworks.installservicehandler.context.AbstractWorkflowContextImpl;

/**
 * The Workflow interface - would provide methods would would be needed for a
 * generic workflow.
 * <p>
 * Workflow might be different based on the context of the workflow
 * </p>
 */
public interface Workflow {
    /**
     * Gets the next state, given the current value of the State
     *
     * @param currentStateValue
     *            current value of the state
     * @param WorkflowContext
     *            the context for the workflow
     * @return the next state
     */
    public State getNextState(final String currentStateValue, final AbstractWorkflowContextImpl WorkflowContext);

    /**
     * Initialize the workflow
     */
    public void initializeWorkflow();

}
