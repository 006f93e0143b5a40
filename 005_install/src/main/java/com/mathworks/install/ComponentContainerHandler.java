/*
 * Callback receiving one component's data, name, version, archive name and two long sizes per
 * call.
 */
package com.mathworks.install;

public interface ComponentContainerHandler
{
    void addComponent(ComponentData component,
                      String componentName,
                      long componentSize,
                      String archiveName,
                      String componentVersion,
                      long bundledSize);
}
