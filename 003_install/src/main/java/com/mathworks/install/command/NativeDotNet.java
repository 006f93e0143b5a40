/*
 * Native queries and the GAC install that DotNetFrameworkImpl uses, behind an interface so another
 * implementation can be passed in.
 */
package com.mathworks.install.command;

interface NativeDotNet {
	boolean isDotNetFrameworkVersionTwoInstalled();
	String getDotNetFrameworkLocation();
	boolean doesMWSecurityZoneExist(String assemblyGroupName);
	boolean doesCodeSubGroupExist(String assemblyGroupName, String assemblyName);
	boolean installAssemblyIntoGAC(String assemblyPath);
	boolean isDotNetFrameWorkVersionFourInstalled();
}
