/*
 * Guice module wiring the input package. It binds the factory, strategy and JSON parser interfaces
 * to their implementations. It makes the update product and component containers singletons, so
 * every injection shares one instance of each.
 */
package com.mathworks.install.input;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.mathworks.install.JSONInstallationFileParser;
import com.mathworks.install.UpdateComponentContainer;
import com.mathworks.install.UpdateProductContainer;
import com.mathworks.install.archive.ArchiveInputStreamExtractor;
import com.mathworks.instutil.IO;

import java.util.Properties;

public final class InputModule extends AbstractModule {
    protected void configure() {
        bind(InstallationInputFileFactory.class).to(InstallationInputFileFactoryImpl.class);
        bind(InstallationInputFileStrategy.class).to(DefaultInstallationInputFileStrategy.class);
        bind(JSONInstallationFileParser.class).to(JSONInstallationFileParserImpl.class);
        bind(UpdateProductContainer.class).to(UpdateProductContainerImpl.class).in(Scopes.SINGLETON);
        bind(UpdateComponentContainer.class).to(UpdateComponentContainerImpl.class).in(Scopes.SINGLETON);
    }

    @Provides static ComponentSourceFactory provideComponentSourceFactory(Properties properties, ArchiveInputStreamExtractor archiveInputStreamExtractor, IO io) {
        // If the root property is absent, getProperty yields null and that null is passed to the
        // factory.
        String root = properties.getProperty("root");
        return new ComponentSourceFactoryImpl(archiveInputStreamExtractor, io, root);
    }
}
