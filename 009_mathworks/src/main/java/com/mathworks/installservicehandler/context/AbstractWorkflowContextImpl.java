package com.mathworks.installservicehandler.context;

/**
 * The base of the session contexts that a Workflow and its StateTransitionHandlers are given.
 */
public abstract class AbstractWorkflowContextImpl implements WorkflowContext {
    private String mode;

    @Override
    public String setMode(final String modeName) {
        this.mode = modeName;
        return mode;
    }

    @Override
    public String getMode() {
        return mode;
    }
}
