package com.mathworks.installservicehandler;

/**
 * This interface is used in the service handler factory and the messaging
 * handler to determine if a particular method should be made available to 
 * the Javascript layer via the messaging infrastructure.
 */
public interface InstallerServiceContainer extends InstallService {
}
