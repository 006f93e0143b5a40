/*
 * Builds the concrete PanelStep for each panel and hands it the navigation button factory,
 * navigation panel builder, wizard UI, exit handler, resources and logger kept in the fields. Each
 * step gets a context id made unique by a running counter that all three overloads share. The
 * overloads differ only in adding a help key or a background task.
 */
package com.mathworks.wizard.ui.panels;

import com.google.inject.Inject;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.ExitHandler;
import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.ui.navigation.NavigationButtonFactory;
import com.mathworks.wizard.ui.navigation.NavigationPanelBuilder;

/** Default factory for panel steps that wrap a supplied panel UI. */
final class PanelStepFactoryImpl implements PanelStepFactory {
    private final NavigationButtonFactory navButtonFactory;
    private final NavigationPanelBuilder navPanelBuilder;
    private final WizardUI container;
    private final ExitHandler exitHandler;
    private final ResourceRetriever resources;
    private AppLogger logger;

    /**
     * Pre-incremented before use, so the first step gets suffix 1. Since the module binds this
     * factory as a singleton, ids stay distinct across the injector.
     */
    private int panelStepCount = 0;

    @Inject PanelStepFactoryImpl(final NavigationButtonFactory navButtonFactory,
                                 final NavigationPanelBuilder navPanelBuilder,
                                 final WizardUI container,
                                 final ExitHandler exitHandler,
                                 final ResourceRetriever resources,
                                 final AppLogger logger) {
        this.navButtonFactory = navButtonFactory;
        this.navPanelBuilder = navPanelBuilder;
        this.container = container;
        this.exitHandler = exitHandler;
        this.resources = resources;
        this.logger = logger;
    }

    @Override
    public Step createPanelStep(final PanelUI panelUI) {
        // Class.toString adds a "class " prefix, so ids look like "class
        // com.mathworks.wizard.ui.panels.PanelStepFactoryImpl1", then ...2 for the next step from
        // any overload.
        final String contextID = PanelStepFactoryImpl.this.getClass().toString() + ++panelStepCount;
        return new PanelStep(panelUI, navButtonFactory, navPanelBuilder, container, contextID, exitHandler, resources, logger);
    }

    @Override
    public Step createPanelStep(final PanelUI panelUI, final String helpKey) {
        final String contextID = PanelStepFactoryImpl.this.getClass().toString() + ++panelStepCount;
        return new PanelStep(panelUI, navButtonFactory, navPanelBuilder, container, contextID, exitHandler, helpKey, resources, logger);
    }

    @Override
    public Step createPanelStep(final PanelUI panelUI, final BackgroundTask task) {
        final String contextID = PanelStepFactoryImpl.this.getClass().toString() + ++panelStepCount;
        return new PanelStep(panelUI, navButtonFactory, navPanelBuilder, container, contextID, exitHandler, resources, logger, task);
    }
}
