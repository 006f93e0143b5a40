/*
 * Supplies the Windows option provider with the 64-bit MEX extension.
 */
package com.mathworks.install;

final class InstallOptionProviderWin64 extends AbstractInstallOptionProviderWindows {
	InstallOptionProviderWin64() { }

	@Override
	String getMexExtension() {
		return ".mexw64";
	}
}
