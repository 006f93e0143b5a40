/*
 * Contract for the component registry the parsers fill and the install and uninstall steps read.
 * It can look up installed components or the installable one for given data, and register a
 * component with its archive for install or with its install path for uninstall. It also builds
 * component data from a product name, version and contents, and uninstalls a batch.
 */
package com.mathworks.install;

import java.io.File;

interface ComponentContainer
{
    InstallableComponent[] getInstalledComponents();

    InstallableComponent getInstallableComponent(ComponentData component);

    /**
     * Both add methods return an InstallableComponent and take a long size. This one stores an
     * install path where the next one takes an archive name and file.
     */
    InstallableComponent addUninstallableComponent(ComponentData newData,
                                                   String componentName,
                                                   String componentVersion,
                                                   String installPath,
                                                   long componentSize);

    InstallableComponent addInstallableComponent(ComponentData newData,
                                                 String componentName,
                                                 String componentVersion,
                                                 String archiveName,
                                                 long componentSize,
                                                 File archiveFile);

    ComponentData createComponent(String productName,
                                  String productVersion,
                                  String[] productContents);

    void uninstallComponents(InstallableComponent[] components);
}
