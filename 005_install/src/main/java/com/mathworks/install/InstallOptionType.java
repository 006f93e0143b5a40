/*
 * Kinds an InstallOption reports through getType(): shortcuts, file associations, license files
 * and services, symbolic links, preference deletion and product-table display.
 */
package com.mathworks.install;

/**
 * Types of installable options.
 */
public enum InstallOptionType {
	START_MENU_SHORTCUT,
	FILE_ASSOCIATION,
	LICENSE_SERVICE,
	DESKTOP_SHORTCUT,
	CLIENT_LICENSE_FILE,
	SERVER_LICENSE_FILE,
	MCC_SYMBOLIC_LINK,
	MATLAB_SYMBOLIC_LINK,
	MEX_SYMBOLIC_LINK,
	DELETE_PREFERENCES,
	SERVER_AND_CLIENT_LICENSE_FILE,
	MBUILD_SYMBOLIC_LINK,
	NOT_SHOW_PRODUCT_TABLE
}
