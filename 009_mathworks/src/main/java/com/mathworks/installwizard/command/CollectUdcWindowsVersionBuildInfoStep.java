/*
 * Records the operating system build number in usage data by running a helper executable under
 * matlabRoot and taking the first line of its output. A helper that is missing or not executable
 * is skipped with nothing recorded, and any exception while running it or reading its output is
 * stored as an error entry instead. The step returns true in every case, so it never holds up the
 * wizard.
 */
package com.mathworks.installwizard.command;

import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.instutil.ProcessExecutorImpl;

import java.io.File;
import java.nio.file.FileSystems;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 *
 * Command step to collect the OS Build Number on Windows 10
 *
 * This will not fail in predictable ways, so we just bail if it throws
 */
public class CollectUdcWindowsVersionBuildInfoStep extends AbstractCommandStep {

    public static final String WINDOWS10_VERSION_BUILD_EXECUTABLE = "Windows_Version_Build_info.exe";
    private final String arch;
    private final String matlabRoot;
    private final ExecutorService executorService;
    private final UsageDataCollector usageDataCollector;

    public CollectUdcWindowsVersionBuildInfoStep(final String arch, final String matlabRoot,
                                                 final ExecutorService executorService, final UsageDataCollector usageDataCollector){
        this.arch = arch;

        this.matlabRoot = matlabRoot;

        this.executorService = executorService;
        this.usageDataCollector = usageDataCollector;

    }

    @Override
    protected boolean forwardVisitStep(){
        // Relative path bin/arch/executable with a leading separator, joined to matlabRoot by
        // getPath. Example: arch win64 gives matlabRoot\bin\win64\Windows_Version_Build_info.exe
        // on Windows.
        String executableFolder = File.separator+ "bin" + File.separator + arch + File.separator + WINDOWS10_VERSION_BUILD_EXECUTABLE;
        File WIN10_version_executable = FileSystems.getDefault().getPath(matlabRoot, executableFolder).toFile();
        //no worries if it fails, we bail
        try {
            if(WIN10_version_executable.exists() && WIN10_version_executable.canExecute()) {
                List<String> info = ProcessExecutorImpl.executeTaskWithOutput(new String[]{WIN10_version_executable.toString()}, executorService);
                // Only the first output line is used, trimmed; empty output makes get(0) throw,
                // which lands in the catch below.
                String buildNumber = info.get(0).trim();
                usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_OPERATING_SYSTEM_VERSION, buildNumber);
            }
        } catch (Exception e){
            // The exception message, which can be null for some exceptions, is stored as the error
            // value.
            String errorMessage = e.getMessage();
            usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_OPERATING_SYSTEM_VERSION_ERROR, errorMessage);
        }
        return true;
    }
}
