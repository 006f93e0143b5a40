/*
 * Fixes how install workflows receive the command step factory: the final single-argument
 * construct forwards the panel builder, together with the factory stored at construction, to the
 * two-argument construct that subclasses implement.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.workflow.AbstractSimpleWorkflow;

public abstract class AbstractSimpleInstallWorkflow extends AbstractSimpleWorkflow {

    private final InstallCommandStepFactory cmdStepFactory;

    public AbstractSimpleInstallWorkflow(InstallCommandStepFactory cmdStepFactory) {
        this.cmdStepFactory = cmdStepFactory;
    }

    @Override
    protected final void construct(PanelStepBuilder pnlBuilder) {
        construct(pnlBuilder, cmdStepFactory);
    }

    protected abstract void construct(PanelStepBuilder pnlBuilder, InstallCommandStepFactory cmdStepFactory);
}
