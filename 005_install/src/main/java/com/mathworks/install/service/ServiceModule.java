/*
 * Guice module that binds LicenseLocationFactory to LicenseLocationFactoryImpl and supplies a
 * ServiceFactory chosen by platform, so the Windows factory receives that bound implementation.
 */
package com.mathworks.install.service;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.licensefiles.LicenseLocationFactory;
import com.mathworks.instutil.licensefiles.LicenseLocationFactoryImpl;

public final class ServiceModule extends AbstractModule {

    @Override
    protected void configure() {       
        bind(LicenseLocationFactory.class).to(LicenseLocationFactoryImpl.class);        
    }
    
    @Provides
    static ServiceFactory provideServiceFactory(final Platform platform, 
                                                final LicenseLocationFactory licFactory){
        // Any platform other than Windows gets the default factory, and the license factory and
        // arch string go unused.
        if (platform.isWindows()){
            return new ServiceFactoryWindows (licFactory, platform.getArchString());
        } else {return new ServiceFactoryDefault();}
        
    }
}
