/*
 * Keeps the registry of components for one install run. createComponent hands out one shared
 * ComponentData per name and version, and both add methods wrap each one in a single
 * InstallableComponent. Neither nested class overrides equals or hashCode, so both maps match keys
 * by identity; this works only because each name and version pair maps to one ComponentData
 * instance. An installable component also has its archive registered with the
 * ComponentSourceContainer. An uninstallable one is marked in installedComponentMap until
 * uninstallComponents drops it. Every public method synchronizes on this container, including the
 * call into the source container.
 */
package com.mathworks.install;

import com.google.inject.Inject;
import com.mathworks.util.VersionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

final class ComponentContainerImpl implements ComponentContainer {
    /**
     * Keyed by name, a space and version, e.g. "core" and "2.1" give "core 2.1"; holds the one
     * ComponentData for that pair.
     */
    private final Map<String, ComponentData> componentFlyweightMap = new HashMap<String, ComponentData>();
    /**
     * One InstallableComponent per ComponentData, shared by both add methods, so a component that
     * is both installable and installed is the same object.
     */
    private final Map<ComponentData, InstallableComponent> componentToInstallableComponentMap = new HashMap<ComponentData, InstallableComponent>();
    /**
     * Components known to be installed; each value is also a value of
     * componentToInstallableComponentMap.
     */
    private final Map<ComponentData, InstallableComponent> installedComponentMap = new HashMap<ComponentData, InstallableComponent>();
    private ComponentSourceContainer componentSourceContainer;

    @Inject
    ComponentContainerImpl(ComponentSourceContainer componentSourceContainer) {
        this.componentSourceContainer = componentSourceContainer;
    }

    @Override
    public synchronized InstallableComponent addInstallableComponent(final ComponentData data,
                                                                     final String baseName,
                                                                     final String release,
                                                                     final String type,
                                                                     final long uncompressedBytes,
                                                                     final File file) {
        // The first call for a given data fixes baseName, release, type and size; later calls
        // reuse that object and ignore those arguments.
        InstallableComponent installable = componentToInstallableComponentMap.get(data);
        if (installable == null) {
            installable = new InstallableComponentImpl(data, baseName, release, type, uncompressedBytes);
            componentToInstallableComponentMap.put(data, installable);
        }
        // Runs on every call, even when the component already existed, so one component can be
        // listed under several archive files.
        componentSourceContainer.addComponentSource(installable, file);
        return installable;
    }

    @Override
    public synchronized InstallableComponent addUninstallableComponent(final ComponentData data,
                                                                       final String baseName,
                                                                       final String release,
                                                                       final String type,
                                                                       final long uncompressedBytes) {
        InstallableComponent installable = componentToInstallableComponentMap.get(data);
        if (installable == null) {
            installable = new InstallableComponentImpl(data, baseName, release, type, uncompressedBytes);
            componentToInstallableComponentMap.put(data, installable);
        }
        installedComponentMap.put(data, installable);
        return installable;
    }

    @Override
    public synchronized ComponentData createComponent(final String name, final String version, final String[] platformArray) {
        // Platforms are not part of the key, so a second call with the same name and version
        // returns the first instance with its original platform list.
        final String key = name + " " + version;
        ComponentData compData = componentFlyweightMap.get(key);
        if (compData == null) {
            compData = new ComponentDataFlyweight(name, version, platformArray);
            componentFlyweightMap.put(key, compData);
        }
        return compData;
    }

    @Override
    public synchronized InstallableComponent getInstallableComponent(final ComponentData compData) {
        return componentToInstallableComponentMap.get(compData);
    }

    @Override
    public synchronized InstallableComponent[] getInstalledComponents() {
        // Returns a new array, so later changes to the map do not alter it.
        return installedComponentMap.values().toArray(new InstallableComponent[installedComponentMap.size()]);
    }

    @Override
    public synchronized void uninstallComponents(InstallableComponent[] installables) {
        for (InstallableComponent installable : installables) {
            final ComponentData compData = installable.getComponentData();
            // Only the installed mark is removed; the component stays in
            // componentToInstallableComponentMap, so getInstallableComponent still finds it.
            installedComponentMap.remove(compData);
        }
    }

    /**
     * name holds the file name as given; getName derives the bare name from it.
     */
    private static final class ComponentDataFlyweight implements ComponentData {
        private final Collection<String> platforms = new ArrayList<String>();
        private final String name;
        private final String version;

        ComponentDataFlyweight(final String name, final String version, final String[] platformsToAdd) {
            this.name = name;
            this.version = version;
            // The elements are copied into the list, so later changes to the caller's array do not
            // reach this object.
            platforms.addAll(Arrays.asList(platformsToAdd));
        }

        @Override
        public String getFileName() {
            return name;
        }

        @Override
        public String[] getPlatforms() {
            // Returns a fresh array on each call, so callers cannot change the stored list.
            return platforms.toArray(new String[platforms.size()]);
        }

        @Override
        public String getVersion() {
            return version;
        }

        @Override
        public String getName() {
            // Drops only the last extension, e.g. "core.enc" gives "core" and "a.b.c" gives "a.b".
            return FilenameUtils.removeExtension(name);
        }

        @Override
        public boolean isOlderThan(ComponentData otherData) {
            // True only when this version sorts strictly before the other; equal versions give
            // false.
            return VersionUtils.compareVersionNumbers(getVersion(), otherData.getVersion()) < 0;
        }

        @Override
        public boolean hasPlatform(String platformToTest) {
            for (String platform : platforms) {
                // The match ignores case, so "WIN64" matches a stored "win64".
                if (platform.equalsIgnoreCase(platformToTest)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Holds the values passed in; nothing changes its fields after construction, and it compares
     * by identity.
     */
    private static final class InstallableComponentImpl implements InstallableComponent {
        private ComponentData compData;
        private String baseName;
        private String release;
        private String type;
        private long uncompressedBytes;

        InstallableComponentImpl(final ComponentData compData,
                                 final String baseName,
                                 final String release,
                                 final String type,
                                 final long uncompressedBytes) {
            this.compData = compData;
            this.baseName = baseName;
            this.release = release;
            this.type = type;
            this.uncompressedBytes = uncompressedBytes;
        }

        @Override
        public String getBaseName() {
            return baseName;
        }

        @Override
        public String getReleaseFamily() {
            return release;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public long getUncompressedBytes() {
            return uncompressedBytes;
        }

        @Override
        public ComponentData getComponentData() {
            return compData;
        }
    }
}
