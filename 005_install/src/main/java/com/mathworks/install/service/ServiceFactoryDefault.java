/*
 * Fallback factory that returns a new DefaultService for every request and ignores the requested
 * service name.
 */
package com.mathworks.install.service;

final class ServiceFactoryDefault implements ServiceFactory {
    @Override
    public Service createLicenseManagerService() {
        return new DefaultService();
    }

    @Override
    public Service createNamedService(@SuppressWarnings("unused") final String serviceName) {
        return new DefaultService();
    }
}
