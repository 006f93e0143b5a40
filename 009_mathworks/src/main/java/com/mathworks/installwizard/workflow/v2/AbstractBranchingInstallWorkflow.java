/*
 * Base for install-wizard workflows that add their own steps and then pick a follow-on branch.
 * construct hands subclasses the command step factory. getBranch asks the subclass for a key built
 * from the current properties. It calls createNewBranch only when there is no branch yet or that
 * key differs from the stored one, and keeps both the key and the branch in fields between calls.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.workflow.AbstractBranchingWorkflow;

import java.util.Properties;

/**
 * A branching workflow of the install wizard. The branch is built again only when the value
 * evaluateWorkflow returns has changed since the last branch was built, so going back and forward
 * without changing anything keeps the branch and what was entered in it.
 */
public abstract class AbstractBranchingInstallWorkflow<T> extends AbstractBranchingWorkflow {

    private final InstallModelFactory modelFactory;
    private final InstallCommandStepFactory commandStepFactory;
    private final InstallWorkflowFactory workflowFactory;
    private final Properties properties;
    /**
     * Key the current branch was built for; it may be null, and null is compared as a value like
     * any other.
     */
    private T branchKey;
    private Workflow branch;

    protected AbstractBranchingInstallWorkflow(final InstallModelFactory modelFactory,
                                               final InstallCommandStepFactory commandStepFactory,
                                               final InstallWorkflowFactory workflowFactory,
                                               final Properties properties) {
        this.modelFactory = modelFactory;
        this.commandStepFactory = commandStepFactory;
        this.workflowFactory = workflowFactory;
        this.properties = properties;
    }

    @Override
    protected final void construct(final PanelStepBuilder panelStepBuilder) {
        construct(panelStepBuilder, commandStepFactory);
    }

    protected abstract void construct(PanelStepBuilder panelStepBuilder, InstallCommandStepFactory commandStepFactory);

    protected abstract T evaluateWorkflow(InstallWizardProperties properties);

    protected abstract Workflow createNewBranch(InstallWorkflowFactory workflowFactory, Properties properties);

    @Override
    public final Workflow getBranch() {
        // The properties are wrapped afresh on each call, so the key reflects the latest entries.
        final InstallWizardProperties branchProperties = modelFactory.createProperties(properties);
        final T key = evaluateWorkflow(branchProperties);
        // Example: keys "a", then "a", then "b" build a branch on the first call, reuse it on the
        // second and build a new one on the third. A null key followed by another null key reuses
        // the branch.
        if (branch == null || (key == null ? branchKey != null : !key.equals(branchKey))) {
            branchKey = key;
            // The new branch receives the plain Properties behind the wrapper that was used to
            // compute the key.
            branch = createNewBranch(workflowFactory, branchProperties.getProperties());
        }
        return branch;
    }
}
