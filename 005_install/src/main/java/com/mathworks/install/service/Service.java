package com.mathworks.install.service;

import java.io.File;

/**
 * A service of the operating system that an installation sets up.
 */
public interface Service {
    /**
     * True when the service is installed for this installation.
     *
     * @throws ServiceFoundInDifferentLocationException when the service runs from another folder
     */
    boolean exists(File installRoot) throws ServiceException;

    String getDisplayName();

    /**
     * The executable the service runs for the installation in installRoot.
     */
    String getLocation(File installRoot);
}
