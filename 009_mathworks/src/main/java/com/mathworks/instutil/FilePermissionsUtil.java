package com.mathworks.instutil;

import java.io.File;
import java.io.IOException;

/**
 * Utility class for performing file permissions operations.
 */
public class FilePermissionsUtil implements FilePermissions {

    /**
     * These are octal literals. For example, 0777 is 511 decimal and 0644 is 420.
     */
    public static final int PERMS_777 = 0777;
    public static final int PERMS_755 = 0755;
    public static final int PERMS_666 = 0666;
    public static final int PERMS_644 = 0644;
    public static final int PERMS_555 = 0555;
    public static final int PERMS_444 = 0444;

    // Windows GENERIC_ALL access right
    private static final long GENERIC_ALL = 0x10000000L;

    /**
     * Constructor.
     *
     * @param libname   path to shared library
     * @throws com.mathworks.instutil.JNIException
     */
    public FilePermissionsUtil(final String libname) throws JNIException {
        // Loads the library behind addACEToFilesDACL and setUnixFilePerms. The no-argument
        // constructor loads nothing.
        NativeUtility.loadNativeLibrary(libname);
    }

    public FilePermissionsUtil() {
    }

    /**
     * Set owner writable to the flag passed
     * @param file
     * @throws JNIException
     */
    public void setFileWritable(final File file, final boolean b) throws JNIException {
        // File.setWritable with one argument changes only the owner's write bit. Its boolean
        // result is not used.
        file.setWritable(b);
    }

    public boolean allowOtherUserUpdate(final File file, final String userName) {
        return allowTrusteeTypeUpdate(file, TrusteeType.TRUSTEE_IS_USER, userName, GENERIC_ALL);
    }

    /**
     * Only Windows uses trusteeType, trustee and accessRights. Elsewhere an existing file gets
     * mode 0666, and a missing file still counts as success.
     */
    public boolean allowTrusteeTypeUpdate(final File file, final TrusteeType trusteeType, final String trustee, final long accessRights) {
        boolean statusOk;
        final Platform platform = new PlatformImpl();
        if (platform.isWindows()) {
            statusOk = addUsersACE(file, trusteeType, trustee, accessRights);
        } else {
            try {
                statusOk = true;
                if (file.exists()) {
                    setFilePermissions(file.getAbsolutePath(), PERMS_666);
                }
            } catch (Throwable t) {
                statusOk = false;
            }
        }

        return statusOk;
    }

    private boolean addUsersACE(final File file, final TrusteeType trusteeType,
                                final String user, final long accessRights) {
        final String trusteeTypeString = getTrusteeTypeValue(trusteeType);

        int status = 0;
        try {
            // For a non-regular file, or accessRights of 0xFFFFFFFF or more, nothing is added.
            // status then stays 0 and true is returned. A Throwable from the native call sets
            // status to -1.
            if (file.isFile() && accessRights < 0xFFFFFFFFL) {
                status = addACEToFilesDACL(file.getAbsolutePath(), trusteeTypeString, user, accessRights);
            }
        } catch (Throwable t) {
            status = -1;
        }

        boolean statusOk = false;
        if (status == 0) {
            statusOk = true;
        }
        return statusOk;
    }

    /**
     * Maps the enum to the numeric string passed to native code. An unlisted or null type yields
     * "0", the same as TRUSTEE_IS_UNKNOWN.
     */
    private String getTrusteeTypeValue(TrusteeType trusteeType) {
        String trusteeTypeString = "0";
        if (trusteeType == TrusteeType.TRUSTEE_IS_UNKNOWN) {
            trusteeTypeString = "0";
        } else if (trusteeType == TrusteeType.TRUSTEE_IS_USER) {
            trusteeTypeString = "1";
        } else if (trusteeType == TrusteeType.TRUSTEE_IS_GROUP) {
            trusteeTypeString = "2";
        } else if (trusteeType == TrusteeType.TRUSTEE_IS_DOMAIN) {
            trusteeTypeString = "3";
        } else if (trusteeType == TrusteeType.TRUSTEE_IS_ALIAS) {
            trusteeTypeString = "4";
        } else if (trusteeType == TrusteeType.TRUSTEE_IS_WELL_KNOWN_GROUP) {
            trusteeTypeString = "5";
        } else if (trusteeType == TrusteeType.TRUSTEE_IS_DELETED) {
            trusteeTypeString = "6";
        } else if (trusteeType == TrusteeType.TRUSTEE_IS_INVALID) {
            trusteeTypeString = "7";
        } else if (trusteeType == TrusteeType.TRUSTEE_IS_COMPUTER) {
            trusteeTypeString = "8";
        }
        return trusteeTypeString;
    }

    /**
     * Sets the full access permission of the file to everyone.
     * Note: Particular to windows.
     *
     * @param file that needs to be modified in windows
     * @return if assigning permissions is successful.
     * @throws Exception
     */
    public boolean allowEveryoneFullAccessOnWindows(File file) throws Exception {
        boolean isNameSecSet = false;
        final Platform platform = new PlatformImpl();
        // Returns false on other platforms or for a missing file. A native status of 0 means
        // success.
        if (file.exists() && platform.isWindows()) {
            final String trusteeTypeValue = getTrusteeTypeValue(TrusteeType.TRUSTEE_IS_WELL_KNOWN_GROUP);
            final int securityStatus = addACEToFilesDACL(file.getAbsolutePath(), trusteeTypeValue, "EVERYONE", GENERIC_ALL);
            if (securityStatus == 0) {
                isNameSecSet = true;
            }
        }
        return isNameSecSet;
    }

    // Attempts to modify the permissions settings of the ACE specified for the given file
    private native int addACEToFilesDACL(String path, String accessType, String accountName, long accessPermissions);

    /**
     * Sets the permission of a file
     *
     * @param file final File whose access permissions are to be set
     * @param unixFilePermissions octal representation of number for permissions
     * @throws java.io.IOException
     */
    public void setFilePermissions(String file, int unixFilePermissions) throws IOException {
        final Platform platform = new PlatformImpl();
        // Does nothing on Windows.
        if (!platform.isWindows()) {
            setUnixFilePerms(file, unixFilePermissions);
        }
    }

    // Attempts to set unix file permissions for file passed in
    private native void setUnixFilePerms(String file, int unixFilePermissions) throws IOException;
}
