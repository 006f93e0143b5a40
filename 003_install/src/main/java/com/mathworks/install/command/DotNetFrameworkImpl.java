/*
 * Registers and installs .NET assemblies during installation. Each public entry first checks that
 * framework version 4 or 2 is present and loads the native library "dotnetinst", then works
 * through a NativeDotNet instance for the queries and for the GAC install. Registration finds the
 * framework directory and, by running caspol.exe from that directory through ProcessExecutor,
 * creates the named code group if needed and then a sub group for the assembly. Two sets remember
 * the groups and group/assembly pairs this instance created, so later calls skip the native
 * existence checks. The public methods report failure by returning false and throw nothing.
 */
package com.mathworks.install.command;

import com.google.inject.Inject;
import com.mathworks.instutil.JNIException;
import com.mathworks.instutil.MWNativeLibraryLoader;
import com.mathworks.instutil.ProcessExecutor;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeoutException;

final class DotNetFrameworkImpl implements DotNetFramework {
    /**
     * Names of code groups that caspol created successfully through this instance; groups found to
     * exist already are never added here.
     */
    private final Set<String> fAddedZones = new HashSet<String>();
    /**
     * Keys of the form group/assembly, built by getAssemblyGroupNamePair, for sub groups this
     * instance registered successfully.
     */
    private final Set<String> fAddedParentSubGroupPairs = new HashSet<String>();

	private final ProcessExecutor processExecutor;
	private final AppLogger appLogger;
	private final MWNativeLibraryLoader nativeLibraryLoader;
    private final NativeDotNet nativeDotNet;
    
	/**
	 * The injected constructor binds MyNativeDotNet, which forwards each call to this class's
	 * static native methods.
	 */
	@Inject
	DotNetFrameworkImpl(ProcessExecutor processExecutor,
            AppLogger appLogger, MWNativeLibraryLoader nativeLibraryLoader) {
        this(processExecutor, appLogger, nativeLibraryLoader, new MyNativeDotNet());
    }
		
	/**
	 * Lets a caller supply any NativeDotNet in place of the native-backed one; the other arguments
	 * are stored as given.
	 */
	DotNetFrameworkImpl(ProcessExecutor processExecutor,
                        AppLogger appLogger, MWNativeLibraryLoader nativeLibraryLoader,
                        NativeDotNet nativeDotNet) {
		this.processExecutor = processExecutor;
		this.appLogger = appLogger;
		this.nativeLibraryLoader = nativeLibraryLoader;
        this.nativeDotNet = nativeDotNet;
	}
	
	/* (non-Javadoc)
     * @see com.mathworks.install.command.DotNetFramework#registerAssembly(java.lang.String, java.io.File)
     */
	public boolean registerAssembly(String assemblyGroupName, File assemblyFile) {
	    // Steps run in order and each && short-circuits: a null or empty framework location skips
	    // both caspol runs, and a failed group creation skips registration. For example, a
	    // location of "" returns false without starting any process.
	    try {
	        if (!isAssemblyFrameworkAvailable()) {
	            return false;
	        }
			loadNativeLibrary();
			appLogger.logMsg("Calling getDotNetFrameworkLocation");
			String groupLocation = nativeDotNet.getDotNetFrameworkLocation();
			boolean returnVal = isFrameworkLocationValid(groupLocation);
			appLogger.logMsg("getDotNetFrameworkLocation: " + groupLocation);
			returnVal = returnVal &&
			    createAssemblyGroupIfNecessary(groupLocation, assemblyGroupName);
			returnVal = returnVal &&
                registerAssemblyIfNecessary(groupLocation, assemblyGroupName, assemblyFile);
			return returnVal;
		} catch (Throwable t) {
			appLogger.logMsg("Error: " + t.getMessage());
			return false;
		}
	}

	/* (non-Javadoc)
     * @see com.mathworks.install.command.DotNetFramework#isAssemblyFrameworkAvailable()
     */
	public boolean isAssemblyFrameworkAvailable() {		
        boolean returnValue = false;
		try {
		    // Version 4 is asked first; version 2 is only queried when that returns false.
		    returnValue = nativeDotNet.isDotNetFrameWorkVersionFourInstalled() ||
		            nativeDotNet.isDotNetFrameworkVersionTwoInstalled();
			return returnValue;
		} catch (Throwable t) {
		    // Any failure of the native queries counts as no framework.
		    return false;
		}
	}

	/* (non-Javadoc)
     * @see com.mathworks.install.command.DotNetFramework#installAssembly(java.io.File)
     */
	public boolean installAssembly(File assemblyFile) {
		try {
		    if (!isAssemblyFrameworkAvailable()) {
		        return false;
		    }
		    loadNativeLibrary();
		    // The absolute path is handed to the native call, so a relative File resolves against
		    // the current working directory.
		    String assemblyPath = assemblyFile.getAbsolutePath();
			appLogger.logMsg("Calling installAssemblyIntoGAC for " + assemblyPath);
			boolean returnval = nativeDotNet.installAssemblyIntoGAC(assemblyPath);
			appLogger.logMsg("installAssemblyIntoGAC: " + returnval);
			return returnval;
		} catch (Throwable t) {
			return false;
		}
	}
	
	/**
	 * Loads "dotnetinst" through the injected loader; a JNIException reaches the caller's
	 * Throwable handler.
	 */
	private void loadNativeLibrary() throws JNIException {
		nativeLibraryLoader.load("dotnetinst");
	}
	
	/**
	 * Static native entry points taken from the loaded library; in this class they are called only
	 * through MyNativeDotNet.
	 */
	private static native String getDotNetFrameworkLocation();
	
	private static native boolean doesMWSecurityZoneExist(String assemblyZoneName);
	
    private static native boolean doesCodeSubGroupExist(String assemblyZoneName,
            String assemblyGroupName);
    
    private static native boolean installAssemblyIntoGAC(String assemblyFileLocation);

    private static native boolean isDotNetFrameworkVersionTwoInstalled();
    
    private static native boolean isDotNetFrameworkVersionFourInstalled();

	/**
	 * Null or zero length is invalid; any other string, even whitespace, passes.
	 */
	private static boolean isFrameworkLocationValid(String frameworkLocation) {
		return frameworkLocation != null && frameworkLocation.length() > 0;
	}
    
    /**
     * The sub group check uses the file name without its extension, while caspol receives the
     * absolute path; an existing sub group returns true and no process is run.
     */
    private boolean registerAssemblyIfNecessary(String groupLocation, String assemblyGroupName, File assemblyFile) throws IOException, TimeoutException {
        String fileName = assemblyFile.getAbsolutePath();
        String assemblyName = getAssemblyName(assemblyFile);
        boolean alreadyRegistered = assemblyAlreadyRegistered(assemblyGroupName, assemblyName);
        return alreadyRegistered ||
            registerAssembly(groupLocation, assemblyGroupName, fileName, assemblyName);
    }

    /**
     * Strips the last extension: "Foo.Bar.dll" gives "Foo.Bar". A name without a dot makes
     * lastIndexOf return -1, substring then throws StringIndexOutOfBoundsException, and
     * registerAssembly turns that into false.
     */
    private static String getAssemblyName(File assemblyFile) {
        String assemblyFileName = assemblyFile.getName();
        return assemblyFileName.substring(0,assemblyFileName.lastIndexOf('.'));
    }

    /**
     * Builds caspol.exe's argument vector, one option per element, adding a FullTrust sub group
     * named after the assembly under assemblyGroupName, with the assembly's path given after
     * -file.
     */
    private boolean registerAssembly(String groupLocation, String assemblyGroupName, String fileName, String assemblyName) throws IOException, TimeoutException {
        List<String> commandList = new ArrayList<String>();
        commandList.add(new File(groupLocation,"caspol.exe").toString()); //$NON-NLS-1$
        commandList.add("-q");    //$NON-NLS-1$
        commandList.add("-machine");  //$NON-NLS-1$
        commandList.add("-addgroup");   //$NON-NLS-1$
        commandList.add(assemblyGroupName);
        commandList.add("-strong");  //$NON-NLS-1$
        commandList.add("-file");   //$NON-NLS-1$
        commandList.add(fileName);
        commandList.add("-noname"); //$NON-NLS-1$
        commandList.add("-noversion"); //$NON-NLS-1$
        commandList.add("FullTrust"); //$NON-NLS-1$
        commandList.add("-name");  //$NON-NLS-1$
        commandList.add(assemblyName);
        appLogger.logMsg("running command: " + 
                Arrays.toString(commandList.toArray()));
        // Exit status 0 counts as success; any other value, or an exception from the executor,
        // leaves the cache unchanged.
        int success = processExecutor.executeWithTimeout(commandList.toArray(new String[commandList.size()]));
        
        if (success == 0) {
            assemblyRegistered(assemblyGroupName, assemblyName);
        }
        
        return success == 0;
    }

    private boolean createAssemblyGroupIfNecessary(String groupLocation, String assemblyGroupName) throws IOException, TimeoutException {
        boolean alreadyExists = assemblyGroupAlreadyExists(assemblyGroupName);
        return alreadyExists ||
            createAssemblyGroup(groupLocation, assemblyGroupName);
    }

    /**
     * Creates the top group by running caspol.exe with the Intranet zone and LocalIntranet
     * arguments, naming the group assemblyGroupName.
     */
    private boolean createAssemblyGroup(String groupLocation, String assemblyGroupName) throws IOException, TimeoutException {
        List<String> commandList = new ArrayList<String>();
        commandList.add(new File(groupLocation,"caspol.exe").toString()); //$NON-NLS-1$
        commandList.add("-q");    //$NON-NLS-1$
        commandList.add("-machine");  //$NON-NLS-1$
        commandList.add("-addgroup");   //$NON-NLS-1$
        commandList.add("1.");
        commandList.add("-zone");  //$NON-NLS-1$
        commandList.add("Intranet"); //$NON-NLS-1$
        commandList.add("LocalIntranet"); //$NON-NLS-1$
        commandList.add("-name");  //$NON-NLS-1$
        commandList.add(assemblyGroupName);
        appLogger.logMsg("running command: " + 
                Arrays.toString(commandList.toArray()));
        // The one-element array only fixes the element type; toArray allocates a larger array to
        // hold this list.
        int success = processExecutor.executeWithTimeout(commandList.toArray(new String[1]));
        // Only a zero exit status records the group, so after a failed run the next call checks
        // and tries again.
        if (success == 0) {
            assemblyGroupCreated(assemblyGroupName);
            appLogger.logMsg(assemblyGroupName +" group created");
        }
        return success == 0;
    }

	/**
	 * A cache hit answers without native code; otherwise the native query decides and a true
	 * answer is not cached.
	 */
	private boolean assemblyGroupAlreadyExists(String assemblyGroupName) {
		if (fAddedZones.contains(assemblyGroupName)) {
			return true;
		}
		
		appLogger.logMsg("Calling doesMWSecurityZoneExist for " + assemblyGroupName);
		boolean returnVal = nativeDotNet.doesMWSecurityZoneExist(assemblyGroupName);
		appLogger.logMsg("doesMWSecurityZoneExist: " + returnVal);		
		return returnVal;
	}

	/**
	 * Same pattern as assemblyGroupAlreadyExists, keyed by the group/assembly pair.
	 */
	private boolean assemblyAlreadyRegistered(String assemblyGroupName, String assemblyName) {
		if (fAddedParentSubGroupPairs.contains(getAssemblyGroupNamePair(assemblyGroupName, assemblyName))) {
			return true;
		}
		
		appLogger.logMsg("Calling doesCodeSubGroupExist for " + assemblyName + " in code group " + assemblyGroupName);
		boolean returnVal = nativeDotNet.doesCodeSubGroupExist(assemblyGroupName, assemblyName);
		appLogger.logMsg("doesCodeSubGroupExist: " + returnVal);		
		return returnVal;
	}
	
	
	private void assemblyGroupCreated(String assemblyGroupName) {
		fAddedZones.add(assemblyGroupName);
	}
	
	private void assemblyRegistered(String assemblyGroupName, String assemblyName) {		
		fAddedParentSubGroupPairs.add(getAssemblyGroupNamePair(assemblyGroupName, assemblyName));
	}
	
	/**
	 * For group "Tools" and assembly "Foo.Bar" the key is "Tools/Foo.Bar".
	 */
	private static String getAssemblyGroupNamePair(String assemblyGroupName, String assemblyName) {
		return assemblyGroupName + "/" + assemblyName;
	}
	
	/**
	 * Forwards each NativeDotNet method to the matching static native method and holds no state.
	 */
	private static class MyNativeDotNet implements NativeDotNet {
		public boolean isDotNetFrameworkVersionTwoInstalled() {
			return DotNetFrameworkImpl.isDotNetFrameworkVersionTwoInstalled();
		}

		public String getDotNetFrameworkLocation() {
			return DotNetFrameworkImpl.getDotNetFrameworkLocation();
		}

		public boolean doesMWSecurityZoneExist(String assemblyGroupName) {
			return DotNetFrameworkImpl.doesMWSecurityZoneExist(assemblyGroupName);
		}

		public boolean doesCodeSubGroupExist(String assemblyGroupName, String assemblyName) {
			return DotNetFrameworkImpl.doesCodeSubGroupExist(assemblyGroupName, assemblyName);
		}

		public boolean installAssemblyIntoGAC(String assemblyPath) {
			return DotNetFrameworkImpl.installAssemblyIntoGAC(assemblyPath);
		}

		public boolean isDotNetFrameWorkVersionFourInstalled() {
			return DotNetFrameworkImpl.isDotNetFrameworkVersionFourInstalled();
		}
	}
}
