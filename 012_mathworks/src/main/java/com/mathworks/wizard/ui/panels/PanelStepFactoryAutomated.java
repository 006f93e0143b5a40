/*
 * Decorates another step factory for automated runs. Pages with or without a help key are wrapped
 * with the shared PanelTimer at both the UI and the step level, while the underlying step still
 * comes from the base factory. Task steps pass through unwrapped.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.Step;
import com.mathworks.wizard.model.BackgroundTask;

final class PanelStepFactoryAutomated implements PanelStepFactory {
    private final PanelStepFactory defaultPanelStepFactory;
    private final PanelTimer panelTimer;

    PanelStepFactoryAutomated(final PanelStepFactory defaultPanelStepFactory, final PanelTimer panelTimer) {
        this.defaultPanelStepFactory = defaultPanelStepFactory;
        this.panelTimer = panelTimer;
    }

    @Override
    public Step createPanelStep(final PanelUI panelUI) {
        final PanelUIAutomated panelUIAutomated = new PanelUIAutomated(panelUI, panelTimer);
        return new PanelStepAutomated(defaultPanelStepFactory.createPanelStep(panelUIAutomated), panelTimer);
    }

    @Override
    public Step createPanelStep(final PanelUI panelUI, final String helpKey) {
        final PanelUIAutomated panelUIAutomated = new PanelUIAutomated(panelUI, panelTimer);
        return new PanelStepAutomated(defaultPanelStepFactory.createPanelStep(panelUIAutomated, helpKey), panelTimer);
    }

    @Override
    public Step createPanelStep(final PanelUI panelUI, final BackgroundTask task) {
        // Status pages with a background task are built by the base factory alone, without the
        // timer.
        return defaultPanelStepFactory.createPanelStep(panelUI, task);
    }
}
