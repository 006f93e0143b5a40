package com.mathworks.install;

/**
 * Immutable interface to a Product.  Contains data required for setting up, installing, undoing, and uninstalling a Product.
 */
interface InstallableProduct {
	/**
	 * Returns a String that indicates the license file(s) that should be used to license this
	 * product.
	 * @return license name
	 */
	public String getLicenseName();

	/**
	 * Returns the release family.
	 * @return release family
	 */
	public String getReleaseFamily();

	/**
	 * Returns the group of other products that must be installed to install this product.
	 * @return dependent products
	 */
	public Product[] getRequiredProducts();

	/**
	 * Returns all of the ComponentData required by this product for the given arch.
	 * @param archString Platform architecture
	 * @return required ComponentDatas on given architecture
	 */
	public ComponentData[] getRequiredComponents(String archString);

	/**
	 * <code>Archs</code> that the product supports.
	 * @return supported <code>Archs</code>
	 */
	public String[] getPlatforms();

	/**
	 * Returns the product data for this <code>InstallableProduct</code>.
	 * @return product data
	 */
	public Product getProductData();

	/**
	 * Check if this <code>InstallableProduct</code> meets the provided <code>Product</code> data.  Version and product number are checked,
	 * and the release family must match the current release.
	 * @param productData product data to check against
	 * @return true if dependency is met
	 */
	public boolean satisfiesDependency(Product productData);

	/**
	 * Check if this <code>InstallableProduct</code> matches a given <code>Product</code> dependency. Only the product number is used.
	 */
	public boolean matchesDependency(Product productData);


	/**
	 * @return true if this product is supported by any installer within the configuration
	 */
	boolean isSupported(InstallConfiguration configuration);

	/**
	 * True if at least one of the product's installer usages can be activated under the
	 * configuration. In the shown implementation, a product with no installer usages returns false
	 * here, as it does for isSupported.
	 */
	boolean canActivate(InstallConfiguration configuration);
}
