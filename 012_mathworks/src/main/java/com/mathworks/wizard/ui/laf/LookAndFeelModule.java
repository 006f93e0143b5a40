package com.mathworks.wizard.ui.laf;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;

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
}
