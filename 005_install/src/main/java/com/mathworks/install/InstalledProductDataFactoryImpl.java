/*
 * Creates InstalledProductData instances that are already loaded from a given root, each one new
 * and separate from the singleton bound in InstallModule. The parser factory, executor, platform
 * and configuration are fixed at construction and shared by every instance made; each instance
 * gets its own InstalledProductDataVersion built from the configuration.
 */
package com.mathworks.install;

import com.google.inject.Inject;
import com.mathworks.instutil.Platform;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

final class InstalledProductDataFactoryImpl implements InstalledProductDataFactory {
	private final XMLParserFactory xmlParserFactory;
	private final ExecutorService executorService;
	private final Platform platform;
	private final InstallConfiguration installConfiguration;
	
	@Inject
	InstalledProductDataFactoryImpl(final XMLParserFactory xmlParserFactory, final ExecutorService executorService, final Platform platform, final InstallConfiguration installConfiguration) {
		this.xmlParserFactory = xmlParserFactory;
		this.executorService = executorService;
		this.platform = platform;
		this.installConfiguration = installConfiguration;
	}
	
    public InstalledProductData createInstalledProductData(final File currentRoot, final ProductContainer productContainer, final ComponentContainer componentContainer) throws IOException, ExecutionException, XMLParseException, InterruptedException {
    	final InstalledProductData installedProductData = new InstalledProductDataImpl(productContainer, componentContainer, xmlParserFactory, executorService, platform, createInstalledProductDataVersion());
    	// Loading runs before the return, so callers always receive populated data; any read,
    	// parse, execution or interruption failure propagates and no instance is returned.
    	installedProductData.loadAllData(currentRoot);
		return installedProductData;
	}
    
    public InstalledProductDataVersion createInstalledProductDataVersion(){
    	// A new version object on each call, all backed by the same configuration.
    	return new InstalledProductDataVersionImpl(installConfiguration);
    }
}
