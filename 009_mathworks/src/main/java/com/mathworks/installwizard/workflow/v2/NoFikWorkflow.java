package com.mathworks.installwizard.workflow.v2;

import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.system.HostIdProvider;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.workflow.AbstractSimpleWorkflow;

/**
 * Without an installation key the wizard ends on the next-steps panel, which shows the host id
 * that a key for this computer is issued for.
 */
final class NoFikWorkflow extends AbstractSimpleWorkflow {
    private final HostIdProvider hostIdProvider;

    NoFikWorkflow(final HostIdProvider hostIdProvider) {
        this.hostIdProvider = hostIdProvider;
    }

    @Override
    protected void construct(final PanelStepBuilder panelStepBuilder) {
        addStep(panelStepBuilder.buildNextStepsStep(ResourceKeys.ERROR_HOSTID_TITLE.getString() + ": " + hostIdProvider.getHostId()));
    }
}
