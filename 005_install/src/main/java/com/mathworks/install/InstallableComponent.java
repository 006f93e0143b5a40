package com.mathworks.install;

/**
 * Immutable interface to a Component.  Contains data required for setting up, installing, undoing, and uninstalling a Component.
 */
interface InstallableComponent {
	/**
	 * Returns the base name of this <code>InstallableComponent</code>.
	 * @return component's base name
	 */
	public String getBaseName();

	/**
	 * Returns the release family.
	 * 
	 * @return release family
	 */
	public String getReleaseFamily();

	/**
	 * Returns the installer type that is required for this <code>InstallableComponent</code>.
	 * @return required installer type
	 */
	public String getType();

	/**
	 * Returns total number of bytes on disk in the extracted state.
	 * @return total bytes extracted
	 */
	public long getUncompressedBytes();

	/**
	 * Gets the specified component's data.
	 * 
	 * @return the component's data
	 */
	public ComponentData getComponentData();
}
