/*
 * Guice module that maps four installer factory interfaces to their implementation classes, so an
 * injector built with it supplies each Impl wherever that factory is requested.
 */
package com.mathworks.installwizard.model;

import com.google.inject.AbstractModule;

/**
 * Binds the factories of the wizard's models and tasks.
 */
public final class ModelModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(InstallModelFactory.class).to(InstallModelFactoryImpl.class);
        bind(InstallFileSystemFactory.class).to(InstallFileSystemFactoryImpl.class);
        bind(InstallFolderModelFactory.class).to(InstallFolderModelFactoryImpl.class);
        bind(InstallTaskFactory.class).to(InstallTaskFactoryImpl.class);
    }
}
