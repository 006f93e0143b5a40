package com.mathworks.instutil;

import java.io.File;
import java.io.IOException;

/**
 * Permission operations behind an interface, so FileIO and folder utilities can be given another
 * implementation. The boolean methods report failure by returning false. setFileWritable and
 * setFilePermissions report it by throwing. Modes are octal, as in 0644.
 */
public interface FilePermissions {

    /**
     * Set owner writable to the flag passed
     * @param file
     * @throws JNIException
     */
    void setFileWritable(final File file, final boolean b) throws JNIException;

    /**
     * Allow given user update permission for file.
     *
     * @param file
     * @param userName - user to allow
     * @return false if userName could not be added to file
     */
    boolean allowOtherUserUpdate(final File file, final String userName);

    /**
     * Add an ACE to the security descriptor of the named file
     *
     * @param file         specifies the file to modify
     * @param trusteeType  make ACL ACE entry for this type
     * @param trustee      type of Trustee to associate with the ACE
     * @param accessRights bit field specifying access rights
     * @return  false if unable to modify the file
     */
    boolean allowTrusteeTypeUpdate(final File file, final TrusteeType trusteeType, final String trustee, final long accessRights);

    /**
     * Sets the permission of a file
     *
     * @param file final File whose access permissions are to be set
     * @param unixFilePermissions octal representation of number for permissions
     * @throws java.io.IOException
     */
    void setFilePermissions(String file, int unixFilePermissions) throws IOException;

    /**
     * Sets the full access permission of the file to everyone.
     * Note: Particular to windows.
     *
     * @param temporaryFile that needs to be modified in windows
     * @return if assigning permissions is successful.
     * @throws Exception
     */
    boolean allowEveryoneFullAccessOnWindows(final File temporaryFile) throws Exception;
}
