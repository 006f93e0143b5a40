package com.mathworks.install.service;

/**
 * Lets callers get a Service without knowing the platform. Where the platform has no matching
 * service, both methods return a DefaultService.
 */
public interface ServiceFactory{
    /**
     * Returns an instance of Service which represents the license
     * manager service for this platform.
     * @return the relevant Service, or a DefaultService if the
     * platform has no such thing
     */
    Service createLicenseManagerService();
    /**
     * Returns an instance of Service which represents the service
     * with name <code>serviceName</code> on this platform.
     * @param serviceName the name of the service in the services
     * manager of the current platform
     * @return the relevant Service, or a DefaultService if the
     * platform has no such thing
     */
    Service createNamedService(String serviceName);
    
}
