package com.mathworks.install;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.concurrent.ExecutionException;

/**
 * Interface to all installed product and component data.
 */
public interface InstalledProductData {
	/**
	 * Read all data files from a given root directory.
	 * 
	 * @param root root install directory
	 * 
	 * @throws IOException error reading file(s) or directory
	 * @throws XMLParseException error parsing file(s)
	 * @throws InterruptedException read operation interrupted
	 * @throws ExecutionException read operation executed on multi-thread pool, which threw an exception
	 */
	public void loadAllData(File root) throws IOException, XMLParseException, ExecutionException, InterruptedException;

	/**
	 * Write contents of our installed content.
	 * 
	 * @param dataDir destination directory
	 * @throws IOException error writing file(s) or directory
	 */
	public void writeContentsData(File dataDir) throws IOException;

	/**
	 * Add additional product data to InstalledProductData and persist
	 * 
	 * @param fileName name of the file, should be unique
	 * @param stream stream from which data will be read
	 * @throws IOException error writing file(s)
	 */
	public void addProductData(String fileName, InputStream stream) throws IOException;

	/**
	 * Add additional component data to InstalledProductData and persist
	 * 
	 * @param fileName name of the file, should be unique
	 * @param stream stream from which data will be read
	 * @throws IOException error writing file(s)
	 */
	public void addComponentData(String fileName, InputStream stream) throws IOException;

	/**
	 * Add and persist a numbered product file
	 * 
	 * @param prodName name of the product
	 * @param numberName number of the installed product
	 * @throws IOException error writing file
	 */
	public void installProductFileData(String prodName, String numberName) throws IOException;

	/**
	 * Add and persist a named component file.
	 * 
	 * @param prodName name of the product
	 * @param componentName name of the component
	 * @throws IOException error writing file
	 */
	public void installComponentFileData(String prodName, String componentName) throws IOException;

	/**
	 * Add and persist a list of files.
	 * 
	 * @param files file list
	 * @param prodName name of the product
	 * @param componentName name of the component
	 * @throws IOException error writing file
	 */
	public void installFileListData(Set<String> files, String prodName, String componentName) throws IOException;

	/**
	 * Create all installable products from the currently installed stored products and components.
	 * 
	 * @param rootDirectory the root directory to check installed product and component files against
	 * @return an array of {@link InstallableProduct}
	 */
	public InstallableProduct[] getInstallableProds(File rootDirectory);

	/**
	 * Given installed products and components that we want to uninstall, return only files that don't belong in any other installed component.
	 * 
	 * @param productName name of the product being uninstalled
	 * @param componentName name of the component being uninstalled
	 * @return non-shared file names
	 */
	public String[] getNonSharedFiles(String productName, String componentName);

	/**
	 * Removes data for a component.
	 * @param productName name of the product
	 * @param componentName name of the component within the product
	 * @throws IOException on file deletion error
	 */
	public void removeComponent(String productName, String componentName) throws IOException;

	/**
	 * Removes data for a product.
	 * @param productName name of the product
	 * @param releaseFamily the name of the release family
	 * @throws IOException on file deletion error
	 */
	public void removeProduct(String productName, String releaseFamily) throws IOException;

	/**
	 * Get the total number of files for components in this product
	 * @param components components to check
	 * @param productName product name
	 * @return number of files for installed components
	 */
	public long getTotalFileCount(String[] components, String productName);
}
