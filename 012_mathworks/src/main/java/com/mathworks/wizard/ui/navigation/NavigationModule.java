/*
 * Guice module that binds the navigation button factory and panel builder interfaces to their
 * package's implementations wherever injected.
 */
package com.mathworks.wizard.ui.navigation;

import com.google.inject.AbstractModule;

public final class NavigationModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(NavigationButtonFactory.class).to(NavigationButtonFactoryImpl.class);
        bind(NavigationPanelBuilder.class).to(NavigationPanelBuilderImpl.class);
    }
}
