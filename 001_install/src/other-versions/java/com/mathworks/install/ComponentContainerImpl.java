/*
 * Keeps a registry of components. createComponent keeps one data object per name and version, the
 * add methods wrap each data object in a single InstallableComponent, and a second map records
 * which of those are installed. Queries split the registered components by a name list and by
 * installed state, while uninstallComponents only drops entries from the installed map. All public
 * methods synchronize on the container. ComponentDataFlyweight keeps Object's equals and hashCode,
 * so both component maps match keys by identity and callers must use the data objects returned by
 * createComponent.
 */
package com.mathworks.install;

import com.mathworks.install.input.ComponentSourceProvider;
import com.mathworks.install.input.NoOpComponentSourceProvider;
import com.mathworks.instutil.VersionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles all product data. Components created by this class are held within the container.
 */
final class ComponentContainerImpl implements ComponentContainer {

    /** Maps string representation of a component to a ComponentData.*/
    private final Map<String, ComponentData> componentFlyweightMap = new HashMap<String, ComponentData>();

    /** Maps a ComponentData, which represents the internal data of a component, to an InstallableComponent.*/
    private final Map<ComponentData, InstallableComponent> componentToInstallableComponentMap = new HashMap<ComponentData, InstallableComponent>();

    /** Maps installed components to InstallableComponents.*/
    private final Map<ComponentData, InstallableComponent> installedComponentMap = new HashMap<ComponentData, InstallableComponent>();

    @Override
    public synchronized InstallableComponent addInstallableComponent(final ComponentData componentData,
            final String name, final String description, final String imageUri, final String xmlResource,
            final String installationType, final long tempDiskUsage, final long permanentDiskUsage,
            final ComponentSourceProvider sourceProvider, final int installationOrder, final String... requiredComponentUids) {

        // Only the first call for a data object builds the component; later calls return that
        // component and ignore their other arguments.
        InstallableComponent installableComponent = componentToInstallableComponentMap.get(componentData);
        if (installableComponent == null) {
            installableComponent = new InstallableComponentImpl(componentData, name, description, installationType, tempDiskUsage,
                    permanentDiskUsage, sourceProvider, installationOrder, requiredComponentUids);
            componentToInstallableComponentMap.put(componentData, installableComponent);
        }

        // Runs on every call, even when the component already existed, so the given source
        // provider is told about the component each time.
        sourceProvider.addComponent(componentData.getComponentNameAndVersion());
        return installableComponent;
    }

    @Override
    public synchronized InstallableComponent addUninstallableComponent(final ComponentData componentData,
            final String name, final String description, final String imageUri, final String xmlResource,
            final String installationType, final long tempDiskUsage, final long permanentDiskUsage, final int installationOrder) {

        // Uses the same lookup as addInstallableComponent, so a component first added as
        // installable keeps its source provider. One first added here gets a
        // NoOpComponentSourceProvider and no required component uids.
        InstallableComponent installableComponent = componentToInstallableComponentMap.get(componentData);
        if (installableComponent == null) {
            installableComponent = new InstallableComponentImpl(componentData, name, description, installationType, tempDiskUsage,
                    permanentDiskUsage, new NoOpComponentSourceProvider(), installationOrder);
            componentToInstallableComponentMap.put(componentData, installableComponent);
        }

        // Marks the component installed; putting the same data object twice still leaves a single
        // entry.
        installedComponentMap.put(componentData, installableComponent);
        return installableComponent;
    }

    @Override
    public synchronized Map<ComponentData, InstallableComponent> getUpdatableInstallableComponents(List<String> uids) {
        final Map<ComponentData, InstallableComponent> installableComponents
            = new HashMap<ComponentData, InstallableComponent>();

        // Matches on name only, so every version registered under a listed name is returned,
        // whether installed or not.
        for (ComponentData key : componentToInstallableComponentMap.keySet()) {
            if (uids.contains(key.getName())) {
                installableComponents.put(key, componentToInstallableComponentMap.get(key));
            }
        }
        return installableComponents;
    }

    @Override
    public synchronized Map<ComponentData, InstallableComponent> getDeletableComponents(List<String> uids) {
        final Map<ComponentData, InstallableComponent> installableComponents =
                new HashMap<ComponentData, InstallableComponent>();

        for (ComponentData key : componentToInstallableComponentMap.keySet()) {
            // Keeps listed components that are also installed. For example, with "a 1" installed
            // and "a 2" only registered, the list ["a"] returns just "a 1".
            if (uids.contains(key.getName()) && installedComponentMap.containsKey(key)) {
                installableComponents.put(key, componentToInstallableComponentMap.get(key));
            }
        }
        return installableComponents;
    }

    @Override
    public synchronized Map<ComponentData, InstallableComponent> getUpdatableComponents(List<String> uids) {
        final Map<ComponentData, InstallableComponent> installableComponents =
             new HashMap<ComponentData, InstallableComponent>();

        for (ComponentData key : componentToInstallableComponentMap.keySet()) {
            // The complement of getDeletableComponents for the same names: in the example there,
            // ["a"] returns just "a 2".
            if ((uids.contains(key.getName()) && !installedComponentMap.containsKey(key))) {
                installableComponents.put(key, componentToInstallableComponentMap.get(key));
            }
        }
        return installableComponents;
    }

    @Override
    public synchronized ComponentData createComponent(final String componentName,
            final String version, final String locale, final String[] platforms,
            final boolean isInstructionSet) {

        // The key is the name, one space and the version, the same text getComponentNameAndVersion
        // builds, for example "foo 1.2".
        final String componentNameAndVersion = componentName + " " + version;
        // A later call with the same name and version returns the first instance, whatever locale,
        // platforms or instruction-set flag it passes.
        ComponentData componentData = componentFlyweightMap.get(componentNameAndVersion);

        // check if the component has already been created.
        if (componentData == null) {
            componentData = new ComponentDataFlyweight(componentName, version, locale, platforms,
                    isInstructionSet);
            componentFlyweightMap.put(componentNameAndVersion, componentData);
        } else if (!componentData.matches(locale, platforms)) {
        }
        return componentData;
    }

    @Override
    public synchronized InstallableComponent getInstallableComponent(final ComponentData componentData) {
        return componentToInstallableComponentMap.get(componentData);
    }

    @Override
    public synchronized InstallableComponent[] getInstalledComponents() {
        // Returns a new array on each call, so later changes to the container do not show up in
        // it.
        return installedComponentMap.values().toArray(new InstallableComponent[installedComponentMap.size()]);
    }

    @Override
    public synchronized void uninstallComponents(final InstallableComponent[] components) {
        for (InstallableComponent component : components) {
            // Only removes the component from the installed map; it stays registered, so
            // getUpdatableComponents will list it again.
            installedComponentMap.remove(component.getComponentData());
        }
    }

    /** A FlyweightPattern for Component Data*/
    private static final class ComponentDataFlyweight implements ComponentData {

        /**
         * Filled from the constructor array, so later changes to the caller's array do not reach
         * it.
         */
        private final Collection<String> platforms = new ArrayList<String>();
        private final String componentName;
        private final String version;
        private final String locale;
        private final boolean isInstructionSet;

        ComponentDataFlyweight(final String componentName, final String version,
                final String locale, final String[] platforms, final boolean isInstructionSet) {
            this.componentName = componentName;
            this.version = version;
            this.locale = locale;
            this.platforms.addAll(Arrays.asList(platforms));
            this.isInstructionSet = isInstructionSet;
        }

        @Override
        public String getVersion() {
            return version;
        }

        @Override
        public String getName() {
            return componentName;
        }

        @Override
        public boolean isOlderThan(ComponentData component) {
            // A negative result from compareVersionNumbers means this version sorts before the
            // other; equal versions are not older.
            return VersionUtils.compareVersionNumbers(this.getVersion(), component.getVersion()) < 0;
        }

        @Override
        public boolean hasPlatform(String platform) {
                // The platform lookup ignores case, so "WIN64" matches "win64".
                for (String supportedPlatform : this.platforms) {
                        if (supportedPlatform.equalsIgnoreCase(platform)) {
                                return true;
                        }
                }
                return false;
        }

        @Override
        public String getComponentNameAndVersion() {
            return getName() + ' ' + getVersion();
        }

        @Override
        public boolean matches(final String requestedLocale, final String[] requestedPlatforms) {
            // Unlike hasPlatform, this compares case-sensitively and in order: ["a","b"] does not
            // match stored ["b","a"].
            return requestedLocale.equals(locale)
                    && Arrays.equals(requestedPlatforms, this.platforms.toArray(new String[this.platforms.size()]));
        }

        @Override
        public ArrayList<String> getPlatforms() {
            // Returns a copy, so callers cannot change the stored platforms.
            return new ArrayList<String>(platforms);
        }

        @Override
		public String getLocale() {
			return locale;
		}

		@Override
        public boolean isInstructionSet() {
            return isInstructionSet;
        }
    }
}
