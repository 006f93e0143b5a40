/*
 * Non-Windows option provider whose MATLAB and compiler symlink options default to on.
 */
package com.mathworks.install;

final class InstallOptionProviderMac extends AbstractInstallOptionProviderNonWindows {
	InstallOptionProviderMac() { }
	
	boolean getMatlabSymLinkDefault() { return true; }
	
	boolean getCompilerSymLinkDefault() { return true; }
}
