/*
 * Holds the ComponentData last passed to setUpdateComponentData and answers two queries about it:
 * which components it lists, and which files of one component are removed. Both queries
 * dereference componentData, so they need a prior set call.
 */
package com.mathworks.install.input;

import com.mathworks.install.UpdateComponentContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class UpdateComponentContainerImpl implements UpdateComponentContainer {

    private ComponentData componentData;

    @Override
    public List<String> getUpdatedComponentNames() {
        final Map<String, Map<String, ComponentData.FileProperties>> components = componentData.getComponents();
        final Set<String> componentNameSet = components.keySet();
        final List<String> componentNameList = new ArrayList<>(componentNameSet);

        return componentNameList;
    }

    @Override
    public void setUpdateComponentData(final ComponentData componentData) {
        this.componentData = componentData;
    }

    /**
     * A file is listed when old_size parses to a non-zero value and new_size parses to zero. For
     * example, old "120" and new "0" means delete, while old "0" and new "0" is skipped. Sizes are
     * strings, so a non-numeric or out-of-int-range value throws NumberFormatException. An unknown
     * component gives an empty list.
     */
    @Override
    public List<String> getFilesToDelete(final String componentName) {

        final List<String> filesToDelete = new ArrayList<>();
        final Map<String, ComponentData.FileProperties> fileSet =
                (Map<String, ComponentData.FileProperties>) componentData.getComponents().get(componentName);

        if (fileSet != null) {
            for (final String fileName : fileSet.keySet()) {
                final ComponentData.FileProperties fileNameCompData = fileSet.get(fileName);
                if (Integer.parseInt(fileNameCompData.getOld_size()) != 0 &&
                        Integer.parseInt(fileNameCompData.getNew_size()) == 0) {

                    filesToDelete.add(fileName);
                }
            }
        }

        return filesToDelete;
    }

}
