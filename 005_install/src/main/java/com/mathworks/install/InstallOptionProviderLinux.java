/*
 * Non-Windows option provider whose MATLAB and compiler symlink options default to off.
 */
package com.mathworks.install;

final class InstallOptionProviderLinux extends AbstractInstallOptionProviderNonWindows {
	InstallOptionProviderLinux() { }
	
	boolean getMatlabSymLinkDefault() { return false; }
	
	boolean getCompilerSymLinkDefault() { return false; }
}
