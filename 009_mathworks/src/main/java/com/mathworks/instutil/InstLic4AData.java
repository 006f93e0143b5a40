/*
 * Holds three strings fixed at construction and answers yes/no questions by comparing them with
 * constants. Each check calls equals on the constant, so a null mode or user type gives false
 * instead of throwing. A mode matches at most one of the three mode constants, and a mode matching
 * none gives false for all three.
 */
package com.mathworks.instutil;

/**
 * Holds the license mode, license number and user type, and answers
 * simple questions about them.
 */
public class InstLic4AData {

    private static final String JIT_MODE = "JIT";
    private static final String TEU_MODE = "TEU";
    private static final String DISABLED_MODE = "NONE";

    private static final String LEU_USER = "JitLeu";
    private static final String ADMIN_USER = "JitAdmin";

    private String mode;
    private String licenseNumber;
    private String userType;

    public InstLic4AData(String mode, String licenseNumber, String userType) {
        this.mode = mode;
        this.licenseNumber = licenseNumber;
        this.userType = userType;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * The comparison is case-sensitive: a mode of "none" is not disabled, and it is not JIT or TEU
     * either.
     */
    public boolean isDisabled() {
        return DISABLED_MODE.equals(mode);
    }

    public boolean isJITEnabled() {
        return JIT_MODE.equals(mode);
    }

    public boolean isTeuEnabled() {
        return TEU_MODE.equals(mode);
    }

    public boolean isLEU() {
        return LEU_USER.equals(userType);
    }

    public boolean isAdmin() {
        return ADMIN_USER.equals(userType);
    }
}
