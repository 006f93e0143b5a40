package com.mathworks.wizard.workflow;

import com.mathworks.wizard.Workflow;

/**
 * A workflow whose steps are followed by those of the workflow getBranch returns.
 */
public abstract class AbstractBranchingWorkflow extends AbstractSimpleWorkflow {

    @Override
    public boolean hasBranch() {
        return true;
    }

    @Override
    public abstract Workflow getBranch();
}
