/*
 * Supplies the Windows option provider with the 32-bit MEX extension.
 */
package com.mathworks.install;

final class InstallOptionProviderWin32 extends AbstractInstallOptionProviderWindows {
	InstallOptionProviderWin32() { }

	@Override
	String getMexExtension() {
		return ".mexw32";
	}
}
