package com.mathworks.install;

import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.util.VersionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/**
 * Interface between the product and component data and the installation software.
 * An InstallableProduct contains all data needed during setup, installation, and uninstallation
 * of ComponentDatas associated with this product.  This class also keeps track of its
 * product's current install state ({@link ProductState}).
 */
final class InstallableProductImpl implements InstallableProduct {
	/**
	 * Shared empty arrays are the defaults until the setters run. Getters clone them, so sharing
	 * is harmless.
	 */
	private static final String[] NO_PLATFORMS = new String[0];
	private static final Product[] EMPTY_PRODUCTDATA_ARRAY = new Product[0];
	private static final String[] EMPTY_INSTALLER_TYPE = new String[0];
	
	/** Structure that holds the product's data */
	private final Product product;
	
	/** Collection of components needed in order to install this product (potentially
	 * components that other products need, too).
	 */
	private Collection<ComponentData> requiredComponents;
	
	/** Platforms this product supports. */
	private String[] releasePlatforms;
	
	/** Other products this product needs in order to be installed, if any.*/
	private Product[] requiredProducts;
	
	/** Refers to the linked license file or server.
	 */
	private String licenseName;
	
	/** Release family of the current product. */
	private String releaseFamily;
	
	/** Determines whether or not the products was installed, uninstalled with its
	 * component data.
	 */
	private ProductState productState;

	/** Describes which types of installers are required to install this product*/
	private String[] installerUsages;
	
	/**
	 * Creates an installable product from its product data and the components it needs.
	 * @param productData the product data
	 * @param componentDatas components associated with this product
	 */
	InstallableProductImpl(final Product productData, final ComponentData[] componentDatas){
		// License name and release family stay null until set. satisfiesDependency calls
		// equalsIgnoreCase on the release family, so setReleaseFamily must run before it.
		productState = ProductState.NOTHING;
		product = productData;
		// A HashSet drops duplicate components and does not keep their order. A null array throws
		// NullPointerException here.
		requiredComponents = new HashSet<ComponentData>(Arrays.asList(componentDatas));
		releasePlatforms = NO_PLATFORMS;
		requiredProducts = EMPTY_PRODUCTDATA_ARRAY;
		installerUsages = EMPTY_INSTALLER_TYPE;
	}
	
	public String getLicenseName() {
		return licenseName;
	}

	public String getReleaseFamily() {
		return releaseFamily;
	}

	public Product[] getRequiredProducts() {
		return requiredProducts.clone();
	}

	public ComponentData[] getRequiredComponents(final String arch) {
		final Collection<ComponentData> arch_specific_component_datas = new ArrayList<ComponentData>();
		for (final ComponentData component_data : requiredComponents) {
			for(final String platform : component_data.getPlatforms()) {
				// The platform match ignores case. The break adds a component only once, even if
				// it lists the same platform twice.
				if(platform.equalsIgnoreCase(arch)){
					arch_specific_component_datas.add(component_data);
					break;
				}
			}
		}
		return arch_specific_component_datas.toArray(new ComponentData[arch_specific_component_datas.size()]);
	}

	public String[] getPlatforms() {
		return releasePlatforms.clone();
	}

	public Product getProductData(){
		return product;
	}
	
	/**
	 * The correct conditions are:
	 * 1. Versions match or are newer
	 * 2. Product numbers are identical
	 * 3. The release family of this product must be the current release.
	 * 
	 * @return If requirements are met
	 */
	public boolean satisfiesDependency(final Product requiredProduct){
		// All three conditions must hold. A compareVersionNumbers result of 0 or more means this
		// version equals or is newer than the required one.
		return matchesDependency(requiredProduct) 
			&& VersionUtils.compareVersionNumbers(product.getVersion(), requiredProduct.getVersion()) > -1
			&& getReleaseFamily().equalsIgnoreCase(InstutilResourceKeys.RELEASE.getString());
	}
	
	public boolean matchesDependency(final Product requiredProduct){
		// Only product numbers are compared. Version and release family are ignored here.
		return product.getProductNumber() == requiredProduct.getProductNumber();
	}

	public boolean isSupported(final InstallConfiguration configuration){
		// With no installer usages set, the loop never runs and the product is unsupported.
		for(final String installerUsage: installerUsages) {
			if(configuration.isSupported(installerUsage)){
				return true;
			}
		}
		
		return false;
	}

	public boolean canActivate(final InstallConfiguration configuration) {
		for(final String installerUsage: installerUsages) {
			if(configuration.canActivate(installerUsage)){
				return true;
			}
		}
		
		return false;
	}
	
	public void setLicenseName(final String licenseName){
		this.licenseName = licenseName;
	}
	
	public void addComponents(final ComponentData[] requiredData){
		// Added into the same set, so components already present are not duplicated.
		requiredComponents.addAll(Arrays.asList(requiredData));
	}
	
	public void setRequiredProds(final Product[] requiredProducts){
		// Cloned so that later changes to the caller's array do not alter this product.
		this.requiredProducts = requiredProducts.clone();
	}
	
	public void setPlatforms(final String[] platforms){
		releasePlatforms = platforms.clone();
	}

	public void setReleaseFamily(final String releaseFamily) {
		this.releaseFamily = releaseFamily;
	}
	
	/** Used to get the current state of the product.
	 * @return the product's install state
	 */
	ProductState getState(){
		return productState;
	}
	/** Sets the product's install state after it was installed or uninstalled.
	 */
	void setState(final ProductState state){
		productState = state;
	}

	public void setInstallerTypeUsage(final String[] installerTypeUsages) {
		installerUsages = installerTypeUsages.clone();
	}
}
