/*
 * Holds the file names of the app uninstaller archive and the two uninstaller executables the
 * installer handles.
 */
package com.mathworks.installagent;

public interface InstallAgentConstants
{
    static final String APP_UNINSTALLER_ZIP = "app_uninstaller.zip";
    static final String DEPLOYED_APP_UNINSTALLER_EXE = "Uninstall_Application.exe";
    static final String MATLAB_RUNTIME_EXE = "Uninstall_MATLAB_Runtime.exe";
}
