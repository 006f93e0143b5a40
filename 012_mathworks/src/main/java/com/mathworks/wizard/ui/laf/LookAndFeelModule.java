/*
 * Guice bindings for the look-and-feel package. The package-private UIDefaultsTable and
 * FontProvider go to their implementations. UIProperties is built from those two and the injected
 * ResourceBundle. No provider is scoped, so each injection of UIProperties gets a new
 * DefaultUIProperties.
 */
package com.mathworks.wizard.ui.laf;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.mathworks.instutil.wizard.FontSizeStrategy;

import java.awt.Font;

import java.util.ResourceBundle;

public final class LookAndFeelModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(UIDefaultsTable.class).to(UIDefaultsTableImpl.class);
        bind(FontProvider.class).to(FontProviderImpl.class);
    }

    @Provides
    static UIProperties provideUIProperties(final UIDefaultsTable table, final ResourceBundle bundle,
                                            final FontProvider fontProvider) {
        return new DefaultUIProperties(table, bundle, fontProvider);
    }

    /**
     * Fonts keep the size the look and feel gives them.
     */
    @Provides
    static FontSizeStrategy provideFontSizeStrategy() {
        return new FontSizeStrategy() {
            @Override
            public float getSize(final Font defaultFont) {
                // getSize2D keeps a fractional size such as 12.5 instead of rounding it.
                return defaultFont.getSize2D();
            }
        };
    }
}
