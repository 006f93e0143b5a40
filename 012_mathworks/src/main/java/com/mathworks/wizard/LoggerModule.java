/*
 * Guice module binding AppLogger to AppLoggerImpl as a singleton, so every injection point in one
 * injector shares one logger.
 */
package com.mathworks.wizard;

import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.instutil.logging.AppLoggerImpl;

final class LoggerModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(AppLogger.class).to(AppLoggerImpl.class).in(Scopes.SINGLETON);
    }
}
