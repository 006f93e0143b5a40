/*
 * Makes both symbolic-link defaults unselected, so the default install options offer these links
 * unchecked.
 */
package com.mathworks.install;

abstract class AbstractInstallOptionProviderWindows extends AbstractInstallOptionProvider
{
	@Override
	boolean getMatlabSymLinkDefault() {
		return false;
	}

	@Override
	boolean getCompilerSymLinkDefault() {
		return false;
	}
	
}
