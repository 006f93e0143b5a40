/*
 * Holds one workflow state's value with skip and final flags; after construction, only the skip
 * flag can change.
 */
package com.mathworks.installservicehandler.workflow;

class StateImpl implements State {
    private String value;
    private boolean shouldSkip;
    private boolean isFinal;

    /**
     * Starts neither skipped nor final.
     */
    StateImpl(final String value) {
        this(value, false, false);

    }

    /**
     * JsonProvidedWorkflowImpl uses this to flag its last map entry as final; shouldSkip starts
     * false.
     */
    StateImpl(final String value, final boolean isFinal) {
        this(value, false, isFinal);
    }

    StateImpl(final String value, final boolean shouldSkip, final boolean isFinal) {
        this.value = value;
        this.shouldSkip = shouldSkip;
        this.isFinal = isFinal;

    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean getShouldSkip() {
        return shouldSkip;
    }

    @Override
    public boolean getIsFinal() {
        return isFinal;
    }

    /**
     * The only mutator; value and isFinal stay as set at construction.
     */
    @Override
    public void setShouldSkip(boolean shouldSkip) {
        this.shouldSkip = shouldSkip;
    }

}
