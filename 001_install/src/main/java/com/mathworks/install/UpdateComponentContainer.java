/*
 * Interface for the components an update changes, their component data, and the files to delete
 * for each component name.
 */
package com.mathworks.install;

import com.mathworks.install.input.ComponentData;

import java.util.List;

public interface UpdateComponentContainer {
    List<String> getUpdatedComponentNames();

    void setUpdateComponentData(ComponentData componentData);

    List<String> getFilesToDelete(String componentName);
}
