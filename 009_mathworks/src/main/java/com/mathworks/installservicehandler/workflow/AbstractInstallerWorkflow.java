package com.mathworks.installservicehandler.workflow;

import com.mathworks.installservicehandler.context.AbstractWorkflowContextImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Abstract Workflow class for Installer. This would give us quite a few utility
 * methods.
 */
abstract class AbstractInstallerWorkflow implements Workflow {

    /**
     * TreeMap keeps state keys in sorted order, which is the order
     * populateDefaultStateTansitionMap walks them.
     */
    protected Map<String, State> stateMap;

    // Every state is mapppable to a transition
    protected Map<String, StateTransitionHandler> stateTransitionHandlerMap;

    // Initialize the maps so to assign a dummy always-false transition handler

    private final StateTransitionHandler NEVER_SKIP_HANDLER = new StateTransitionHandler() {
        // Clears shouldSkip on every lookup, so a skip flag set earlier never carries over.
        @Override
        public void setShouldSkip(final State currentState, final AbstractWorkflowContextImpl WorkflowContext) {
            currentState.setShouldSkip(false);
        }
    };

    /**
     * initializeWorkflow runs inside this constructor, before subclass field initializers, so
     * overrides must not depend on their own instance fields.
     */
    AbstractInstallerWorkflow() {
        this.stateMap = new TreeMap<String, State>();
        this.stateTransitionHandlerMap = new HashMap<String, StateTransitionHandler>();

        // Initialize the workflow so that the concrete classes can populate
        // with the actual transitions in their maps

        initializeWorkflow();

        // Populate the transition map with the defaults (should be called
        // AFTER initializeWorkflow
        populateDefaultStateTansitionMap();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.mathworks.installservicehandler.workflow.Workflow#
     * getNextState(java.lang.String,
     * com.mathworks.installservicehandler.context.AbstractWorkflowContextImpl)
     */
    @Override
    public State getNextState(final String keyString, AbstractWorkflowContextImpl context) {
        // An unknown key gives null here, and setStateTransition then throws NullPointerException
        // on getValue.
        final State value = stateMap.get(keyString);
        setStateTransition(value, context);
        return value;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.mathworks.installservicehandler.workflow.Workflow#
     * initializeWorkflow()
     */
    @Override
    abstract public void initializeWorkflow();

    /**
     * put overwrites, so a handler stored under a state key during initializeWorkflow is replaced;
     * custom handlers must be added after construction.
     */
    private void populateDefaultStateTansitionMap() {
        for (String key : stateMap.keySet()) {
            stateTransitionHandlerMap.put(key, NEVER_SKIP_HANDLER);
        }
    }

    private void setStateTransition(final State currentState, AbstractWorkflowContextImpl context) {
        // Handlers are looked up by the state's value, not the key it was stored under; with no
        // handler, shouldSkip is left unchanged.
        final StateTransitionHandler currentHandler = stateTransitionHandlerMap.get(currentState.getValue());

        if (currentHandler != null) {
            currentHandler.setShouldSkip(currentState, context);
        }
    }

}
