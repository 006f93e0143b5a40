/*
 * Core Guice bindings for the wizard: the exception handler, executor manager and exit handler as
 * singletons, other services unscoped, and the web services module installed alongside them.
 * Providers derive values from the shared Properties. The source path comes from ROOTDIR, and
 * native library paths use the tmpdir property, falling back to that source path. The security
 * override and exit strategy are chosen by platform, mode and the standalone flag. No provider
 * here is scoped, so each injection runs its method again.
 */
package com.mathworks.wizard;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.mathworks.instutil.DefaultSecurityOverrideImpl;
import com.mathworks.instutil.DisplayProperties;
import com.mathworks.instutil.DisplayPropertiesImpl;
import com.mathworks.instutil.ExecutorServiceManager;
import com.mathworks.instutil.ExecutorServiceManagerImpl;
import com.mathworks.instutil.JNIException;
import com.mathworks.instutil.MacSecurityOverrideImpl;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.instutil.ProcessExecutor;
import com.mathworks.instutil.ProcessExecutorImpl;
import com.mathworks.instutil.ResourceLocaleFactory;
import com.mathworks.instutil.SecurityOverride;
import com.mathworks.wizard.worker.WorkerFactory;
import com.mathworks.wizard.worker.WorkerFactoryImpl;

import java.util.Properties;
import java.util.ResourceBundle;

final class WizardModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(ExceptionHandler.class).to(ExceptionHandlerImpl.class).in(Scopes.SINGLETON);
        bind(ExecutorServiceManager.class).to(ExecutorServiceManagerImpl.class).in(Scopes.SINGLETON);
        bind(Platform.class).to(PlatformImpl.class);
        bind(ProcessExecutor.class).to(ProcessExecutorImpl.class);
        // Singleton scope makes the launcher and WizardFactoryImpl share one ExitHandler, so an
        // exit recorded by the steps is what waitFor sees.
        bind(ExitHandler.class).to(BlockingExitHandler.class).in(Scopes.SINGLETON);
        bind(WizardFactory.class).to(WizardFactoryImpl.class);
        // This single ResourceRetrieverImpl is created while the module is configured and is
        // shared by every injection.
        bind(ResourceRetriever.class).toInstance(new ResourceRetrieverImpl());
        bind(WorkerFactory.class).to(WorkerFactoryImpl.class);

        // Installing here lets the web services providers use the Properties, Platform and
        // SourcePathProvider bindings available in this injector.
        install(new WebServicesModule());
    }

    @Provides
    static SourcePathProvider provideSourcePathProvider(final Properties properties){
        return new SourcePathProvider() {
            @Override
            public String getSourcePath() {
                return properties.getProperty(PropertyKey.ROOTDIR.get());
            }
        };
    }

    @Provides
    static DisplayProperties provideDisplayProperties(final SourcePathProvider provider, final Platform platform, final Properties properties) throws JNIException {
        final String tmpDirProperty = properties.getProperty("tmpdir");
        // Same precedence as the system proxy provider: tmpdir if set, otherwise the ROOTDIR
        // source path.
        final String tmpDir = (tmpDirProperty == null) ? provider.getSourcePath() : tmpDirProperty;
        return new DisplayPropertiesImpl(platform.getNativeLibraryPath(tmpDir));
    }

    @Provides
    static SecurityOverride provideSecurityOverride(final SourcePathProvider provider, final Platform platform,
                                                    final Properties properties) throws JNIException {
        final SecurityOverride securityOverride;
        // Only an interactive run on a Mac gets the native override; a silent run on a Mac, or any
        // non-Mac platform, gets the default implementation. The mode match ignores case.
        if (platform.isMac()) {
            if (properties.getProperty(PropertyKey.MODE.get(), "interactive").equalsIgnoreCase("silent")) {
                securityOverride = new DefaultSecurityOverrideImpl();
            } else {

                final String tmpDirProperty = properties.getProperty("tmpdir");
                final String tmpDir = (tmpDirProperty == null) ? provider.getSourcePath() : tmpDirProperty;
                securityOverride = new MacSecurityOverrideImpl(platform.getNativeLibraryPath(tmpDir));
            }
        }
        else {
            securityOverride = new DefaultSecurityOverrideImpl();
        }
        return securityOverride;
    }

    @Provides
    static ResourceBundle provideResourceBundle(Platform platform) {
        final String baseName = "com.mathworks.wizard.resources.RES_Wizard";
        // The locale comes from a platform-aware factory, and the bundle is reloaded on each
        // injection.
        return ResourceLocaleFactory.createResourceLocale(platform).getBundle(baseName);
    }

    @Provides
    static ExitStrategy provideExitStrategy(Properties properties, Platform platform) {
        // Both conditions are needed: Mac or Linux, and a standalone value of "true" ignoring
        // case. Windows, or any other standalone value, gets the default strategy.
        if ((platform.isMac() || platform.isLinux()) && Boolean.valueOf(properties.getProperty(PropertyKey.STANDALONE.get(), "false"))) {
            return new StandaloneExitStrategySystemExit();
        }
        else return new ExitStrategyDefault();
    }
}
