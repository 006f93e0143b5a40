package com.mathworks.wizard;

import com.mathworks.wizard.ui.panels.PanelStepBuilder;

/**
 * Adds its steps to the wizard; a workflow that branches names the workflow that follows it.
 */
public interface Workflow {

    void construct(Wizard wizard, PanelStepBuilder panelStepBuilder);

    boolean hasBranch();

    Workflow getBranch();
}
