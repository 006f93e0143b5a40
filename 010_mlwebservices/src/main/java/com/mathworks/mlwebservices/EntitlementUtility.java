package com.mathworks.mlwebservices;

import com.mathworks.internal.mwaws.client.v5.ArrayOfString;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Utility class which contains helper methods for checking Entitlement properties.
 */
public final class EntitlementUtility {

    private EntitlementUtility(){}
    
    /**
     * Checks if download only is allowed
     * 
     * @param entitlements - MWAEntitlement[]
     * @return true if download only is set otherwise false
     */
    public static boolean isDownloadOnlyPermissionAvailable(MWAEntitlement[] entitlements){
        return containsPermissionsInMWAEntitlements(entitlements, "DownloadOnlyAvailable");
    }

    /**
     * Checks if entitlements contain given value in permissions
     * 
     * @param entitlements - MWAEntitlement[]
     * @param checkValue - String to check
     * @return true if entitlements contain given value otherwise false
     */
    private static boolean containsPermissionsInMWAEntitlements(MWAEntitlement[] entitlements, String checkValue) {
    	// A null array counts as no permissions, so every public check returns false for it,
    	// including isLNUOnly.
    	if (entitlements == null) {
    		return false;
    	}
    	
    	boolean contains = false;
    	for (MWAEntitlement entitlement : entitlements) {
    		ArrayOfString aos = entitlement.getPermissions();
    		if (aos != null) {
    			String[] permissions = aos.getItem();
    			if (permissions != null) {
    				List <String>list = new ArrayList<String>(); 
    				list.addAll(Arrays.asList(permissions));
    				// The match is exact and case-sensitive. The permission may sit on any one
    				// entitlement, and the scan stops at the first entitlement that has it.
    				if (list.contains(checkValue)) {
    					contains = true;
    					break;
    				}
    			}
    		}
    	}
    	return contains;    	
    }
    
    private static final String LOGIN_NAMED_USER_AVAILABLE = "LoginNamedUserAvailable";
    private static final String ACTIVATABLE = "Activatable";
    /**
     * Checks if LoginNamedUserAvailable is set without Activatable for given entitlements
     * 
     * @param entitlements
     * @return true if LoginNamedUserAvailable is set without Activatable otherwise false
     */
    public static boolean isLNUOnly(MWAEntitlement[] entitlements) {    	
    	// These are two separate scans over the whole array. The result is true only if some
    	// entitlement has LoginNamedUserAvailable and no entitlement has Activatable, even a
    	// different one. A null array ends at the first call.
    	return containsPermissionsInMWAEntitlements(entitlements, LOGIN_NAMED_USER_AVAILABLE) 
    	&& !containsPermissionsInMWAEntitlements(entitlements, ACTIVATABLE) ;
    }

    private static final String IS_JIT_ENABLED = "IS_JIT_ENABLED";
    /**
     * Checks if JIT_ENABLED is set in permission for given entitlements
     * 
     * @param entitlements - MWAEntitlement[]
     * @return true if IS_JIT_ENABLED is set in permissions otherwise false
     */
    public static boolean isJITEntitlement(MWAEntitlement[] entitlements) {
    	return containsPermissionsInMWAEntitlements(entitlements, IS_JIT_ENABLED);
    }

    private static final String JIT_ADMIN = "JitAdmin";
    /**
     * Check if Jit Admin is set in permission for given entitlements
     * 
     * @param entitlements - MWAEntitlement[]
     * @return true if JitAdmin is set in permissions otherwise false
     */
    public static boolean isJITAdmin(MWAEntitlement[] entitlements) {
    	return containsPermissionsInMWAEntitlements(entitlements, JIT_ADMIN);
    }
}
