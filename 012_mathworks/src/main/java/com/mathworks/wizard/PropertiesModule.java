/*
 * Guice module that binds the argument parser and input-file reader, then provides Properties by
 * parsing the arguments captured at construction, once per unscoped request.
 */
package com.mathworks.wizard;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.mathworks.instutil.properties.ApplicationInputFileReader;
import com.mathworks.instutil.properties.ApplicationInputFileReaderImpl;

import java.util.Properties;

/**
 * Turns the command-line arguments into Properties; the launcher binds the logger.
 */
final class PropertiesModule extends AbstractModule {

    private final String[] args;

    PropertiesModule(final String[] args) {
        // Copied so later changes to the caller's array do not alter what gets parsed.
        this.args = args.clone();
    }

    @Override
    protected void configure() {
        bind(ArgumentsParser.class).to(ArgumentsParserImpl.class);
        bind(ApplicationInputFileReader.class).to(ApplicationInputFileReaderImpl.class);
    }

    @Provides
    Properties provideProperties(final ArgumentsParser parser) {
        return parser.parse(args);
    }
}
