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
	 * Persist the definition of an installed product, as read from its archive.
	 * 
	 * @param prodName name and version of the product
	 * @param root installation folder
	 * @throws IOException error writing file
	 */
	public void installProductFileData(String prodName, String root) throws IOException;

	/**
	 * Persist the definition of an installed component, as read from its archive.
	 * 
	 * @param componentName name of the component
	 * @param root installation folder
	 * @throws IOException error writing file
	 */
	public void installComponentFileData(String componentName, String root) throws IOException;

	/**
	 * Add and persist a list of files.
	 * 
	 * @param files file list
	 * @param componentName name of the component
	 * @param root installation folder
	 * @throws IOException error writing file
	 */
	public void installFileListData(Set<String> files, String componentName, String root) throws IOException;

	/**
	 * Given installed products and components that we want to uninstall, return only files that don't belong in any other installed component.
	 * 
	 * @param componentName name of the component being uninstalled
	 * @param root installation folder
	 * @return non-shared file names
	 */
	public String[] getNonSharedFiles(String componentName, String root);

	/**
	 * Removes data for a component.
	 * @param componentName name of the component
	 * @param root installation folder
	 * @throws IOException on file deletion error
	 */
	public void removeComponent(String componentName, String root) throws IOException;

	/**
	 * Removes data for a product.
	 * @param productName name and version of the product
	 * @param root installation folder
	 * @throws IOException on file deletion error
	 */
	public void removeProduct(String productName, String root) throws IOException;

	/**
	 * Get the total number of files for components in this product
	 * @param components components to check
	 * @param root installation folder
	 * @return number of files for installed components
	 */
	public long getTotalFileCount(String[] components, String root);
}
