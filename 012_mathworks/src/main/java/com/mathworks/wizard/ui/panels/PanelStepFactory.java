/*
 * Creates wizard steps around a panel UI, optionally also given a help key or a background task.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.Step;
import com.mathworks.wizard.model.BackgroundTask;

interface PanelStepFactory {
    Step createPanelStep(final PanelUI panelUI);

    Step createPanelStep(final PanelUI panelUI, final String helpKey);

    Step createPanelStep(final PanelUI panelUI, final BackgroundTask task);
}
