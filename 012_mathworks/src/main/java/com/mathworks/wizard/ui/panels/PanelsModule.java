/*
 * Guice wiring for the panel package. It binds the builder, the panel builder and the helper
 * interfaces to their implementations, and registers the base step factory as a named singleton.
 * The unnamed PanelStepFactory that builders receive comes from a provider that wraps the base one
 * when the run is automated. One shared PanelTimer is provided for that mode.
 */
package com.mathworks.wizard.ui.panels;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.mathworks.instutil.FolderUtils;
import com.mathworks.instutil.FolderUtilsImpl;
import com.mathworks.wizard.PropertyKey;
import com.mathworks.wizard.PropertyValues;

import java.util.Properties;

import javax.swing.Timer;

public final class PanelsModule extends AbstractModule {
    private static final String BASE_PANEL_STEP_FACTORY = "BasePanelStepFactory";

    @Override
    protected void configure() {
        bind(PanelStepBuilder.class).to(PanelStepBuilderImpl.class);
        bind(PanelBuilder.class).to(PanelBuilderImpl.class);
        bind(PanelStepFactory.class).annotatedWith(Names.named(BASE_PANEL_STEP_FACTORY)).to(PanelStepFactoryImpl.class).in(Scopes.SINGLETON);
        bind(FolderUtils.class).to(FolderUtilsImpl.class);
        bind(ActivationKeyValidator.class).to(ActivationKeyValidatorImpl.class);
        bind(ProxyConfigurator.class).to(ProxyConfiguratorImpl.class);
    }

    @Provides
    @Singleton
    static PanelTimer providePanelTimer(final Properties properties) {
        int panelTimeout;
        try {
            // The timeout becomes the Swing Timer delay in milliseconds. An unparsable value such
            // as "abc" falls back to 1000 ms.
            panelTimeout = Integer.parseInt(properties.getProperty(PropertyKey.AUTOMATED_TIMEOUT.get(), PropertyValues.DEFAULT_AUTOMODE_TIMEOUT));
        } catch (NumberFormatException nfe) {
            panelTimeout = 1000;
        }
        // Created with no listener and handed to PanelTimerImpl, the only holder of the timer
        // shown here.
        final Timer panelTimer = new Timer(panelTimeout, null);

        return new PanelTimerImpl(panelTimer);
    }

    @Provides
    @Singleton
    static PanelStepFactory providePanelStepFactory(final Properties properties,
                                                    final @Named(BASE_PANEL_STEP_FACTORY) PanelStepFactory baseFactory,
                                                    final PanelTimer panelTimer) {
        // In automated mode, wrap the base factory with one that produces automated panel steps.
        PanelStepFactory panelStepFactory = baseFactory;
        // Mode defaults to interactive. Only a case-insensitive match of "automated" wraps the
        // factory; any other value keeps the base one.
        if (properties.getProperty(PropertyKey.MODE.get(), "interactive").equalsIgnoreCase("automated"))
            panelStepFactory = new PanelStepFactoryAutomated(panelStepFactory, panelTimer);

        return panelStepFactory;
    }
}
