/*
 * Remembers the archive files, in the order first seen, along with the components each one holds.
 * From these it answers which entries to extract from which archive.
 */
package com.mathworks.install;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class ComponentSourceContainerImpl implements ComponentSourceContainer {
    /**
     * Insertion order is kept; it sets the extraction order and decides which archive wins for a
     * component listed in several.
     */
    private final Map<File, Collection<InstallableComponent>> componentsBySource = new LinkedHashMap<File, Collection<InstallableComponent>>();

    @Override
    public void addComponentSource(final InstallableComponent component,
                                   final File file) {
        // Adding the same component twice for one file lists it twice; the HashSet in
        // getComponentEntriesBySource keeps its entry from doubling.
        if (componentsBySource.keySet().contains(file)) {
            componentsBySource.get(file).add(component);
        }
        else {
            final Collection<InstallableComponent> components = new ArrayList<InstallableComponent>();
            components.add(component);
            componentsBySource.put(file, components);
        }
    }

    @Override
    public Map<File, String[]> getComponentEntriesBySource(final InstallableComponent[] installables) {
        final Set<InstallableComponent> addedComponents = new HashSet<InstallableComponent>();
        final Map<File, String[]> entries = new LinkedHashMap<File, String[]>();

        for (final File key : componentsBySource.keySet()) {
            final Collection<String> fileNames = new ArrayList<String>();
            final Collection<InstallableComponent> components = componentsBySource.get(key);

            for (final InstallableComponent installable : installables) {
                // Each component goes to the first archive that lists it. For example, if A holds
                // c1 and B holds c1 and c2, asking for c1 and c2 gives A with c1's file and B with
                // c2's file.
                if (components.contains(installable) && !addedComponents.contains(installable)) {
                    fileNames.add(installable.getComponentData().getFileName());
                    addedComponents.add(installable);
                }
            }

            // Archives with none of the requested components are left out of the result.
            if (!fileNames.isEmpty()) {
                entries.put(key, fileNames.toArray(new String[fileNames.size()]));
            }
        }

        return entries;
    }
}
