/*
 * Declares two checks for whether .NET Framework versions 2 and 4 are installed.
 */
package com.mathworks.install.command;

interface NativeDotNet {

    boolean isDotNetFrameworkVersionTwoInstalled();

    boolean isDotNetFrameWorkVersionFourInstalled();

}
