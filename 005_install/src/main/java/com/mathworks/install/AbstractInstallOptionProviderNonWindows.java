package com.mathworks.install;

/**
 * Linux and Mac option providers: the mex extension follows the operating system.
 */
abstract class AbstractInstallOptionProviderNonWindows extends AbstractInstallOptionProvider
{
	@Override
	String getMexExtension() {
		return System.getProperty("os.name").startsWith("Mac") ? ".mexmaci64" : ".mexa64";
	}
}
