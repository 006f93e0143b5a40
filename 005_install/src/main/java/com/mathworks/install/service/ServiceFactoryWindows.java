/*
 * Windows factory that builds a fresh Service on each call, giving license manager services the
 * stored license location factory and architecture string.
 */
package com.mathworks.install.service;

import com.mathworks.instutil.licensefiles.LicenseLocationFactory;

final class ServiceFactoryWindows implements ServiceFactory {
    
    /**
     * Architecture string set at construction and passed unchanged to each license manager
     * service.
     */
    private final String myArch;
    private final LicenseLocationFactory licLocationFactory;
    
    ServiceFactoryWindows(final LicenseLocationFactory licLocationFactory,
                                 final String myArch){
        this.myArch = myArch;
        this.licLocationFactory = licLocationFactory;
    }
    
    @Override
    public Service createLicenseManagerService() {
        return new LicenseManagerServiceWindows(licLocationFactory, myArch);
    }
    
    @Override
    public Service createNamedService(final String serviceName) {
        return new NamedServiceWindows(serviceName);
    }
}
