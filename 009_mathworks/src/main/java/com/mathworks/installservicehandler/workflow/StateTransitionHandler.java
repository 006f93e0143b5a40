package com.mathworks.installservicehandler.workflow;

import com.mathworks.installservicehandler.context.AbstractWorkflowContextImpl;

/**
 * Called each time getNextState returns a state; implementations decide from the context and
 * record the result through currentState.setShouldSkip.
 */
public interface StateTransitionHandler {
    /**
     * Check for side-effect on the Context Object
     *
     * @param currentState
     *            The next state whose shouldSkip attribute needs to be set
     * @param context
     *            The context of the workflow, that this particular trnasition
     *            handler is handling
     */
    public void setShouldSkip(final State currentState, final AbstractWorkflowContextImpl context);

}
