package com.mathworks.install;

import com.mathworks.install.input.ComponentSourceProvider;

import java.util.List;
import java.util.Map;

/**
 * The ComponentContainer interface is used when creating an InstallConfiguration.  Through the methods provided
 * an InstallConfiguration implementation can interrogate the component information and decide what components and license files
 * to install.
 */
public interface ComponentContainer {
    /**
     * Gets the installable components that can be updated for the given locations.
     *
     * @return A map from component data to the matching installable component.
     */
    Map<ComponentData, InstallableComponent> getUpdatableInstallableComponents(List<String> locations);

    /**
     * Returns, keyed by component data, the deletable components for the given strings. The result
     * has the same shape as getUpdatableInstallableComponents, so callers look entries up by
     * ComponentData.
     */
    Map<ComponentData, InstallableComponent> getDeletableComponents(List<String> stringList);

    /**
     * A separate method from getUpdatableInstallableComponents with the same return shape, so an
     * implementation may answer the two differently.
     */
    Map<ComponentData, InstallableComponent> getUpdatableComponents(List<String> stringList);

    /**
     * Produces the ComponentData that addInstallableComponent and addUninstallableComponent take
     * as their first argument. The final modifiers on these parameters have no effect in an
     * interface declaration; implementations choose their own.
     */
    ComponentData createComponent(final String name, final String directory, final String doc, final String[] leafProducts, final boolean isProduct);

    /**
     * Add an InstallableComponent.
     *
     * @param componentData   The component data about the component
     * @param checksum        The component's checksum
     * @param directory       The target location of the component
     * @param label           The user facing label for this component
     * @param archiveLocation The file path on the archive to the component
     * @param platformsString The platforms of the component
     * @param size            The size of the component in bytes
     * @param installSize     The size the component will occupy on disk
     * @param sourceProvider  A provider that can provider the InputStream source for the component
     * @param flags           Generic flags associated with the component
     * @param deps            Names of dependencies for the component
     * @return The created component
     */
    InstallableComponent addInstallableComponent(ComponentData componentData, String checksum, String directory, String label,
                           String archiveLocation, String platformsString, long size, long installSize,
                           ComponentSourceProvider sourceProvider, int flags, String... deps);

    /**
     * Add an UninstallableComponent.
     *
     * @param componentData   The component data about the component
     * @param checksum        The component's checksum
     * @param directory       The target location of the component
     * @param label           The user facing label for this component
     * @param archiveLocation The file path on the archive to the component
     * @param platformsString The platforms of the component
     * @param size            The size of the component in bytes
     * @param installSize     The size the component will occupy on disk
     * @param flags           Generic flags associated with the component
     * @return The created component
     */
    InstallableComponent addUninstallableComponent(ComponentData componentData, String checksum, String directory, String label,
                                    String archiveLocation, String platformsString, long size, long installSize, int flags);

    /**
     * Gets a component from the container for the given component data
     *
     * @param module The component data of the component.
     * @return The matching component.
     */
    InstallableComponent getInstallableComponent(ComponentData module);

    /**
     * Gets the list of installed components at the destination location.
     *
     * @return A list of installed components.
     */
    InstallableComponent[] getInstalledComponents();

    /**
     * Uninstalls the list of installed components.
     *
     * @param components The components to uninstall.
     */
    void uninstallComponents(InstallableComponent[] components);
}
