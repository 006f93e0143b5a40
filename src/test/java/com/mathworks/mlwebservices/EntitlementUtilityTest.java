/*
 * Builds entitlements carrying given permission strings and checks EntitlementUtility's queries
 * over arrays of them. A permission on any one entitlement counts, and an entitlement with no
 * permissions set is passed over. A null array gives false, and LNU-only holds only while no
 * entitlement is also Activatable.
 */
package com.mathworks.mlwebservices;

import com.mathworks.internal.mwaws.client.v5.ArrayOfString;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EntitlementUtilityTest {

    /**
     * Wraps the permission strings in the ArrayOfString that MWAEntitlement.setPermissions
     * expects.
     */
    private static MWAEntitlement entitlement(final String... permissions) {
        final ArrayOfString array = new ArrayOfString();
        array.setItem(permissions);
        final MWAEntitlement entitlement = new MWAEntitlement();
        entitlement.setPermissions(array);
        return entitlement;
    }

    @Test
    public void permissionOnAnyEntitlementCounts() {
        // The first entitlement never had permissions set, so the queries must cope with that
        // before reaching the other two.
        final MWAEntitlement[] entitlements = {new MWAEntitlement(), entitlement("Activatable"),
                entitlement("DownloadOnlyAvailable", "JitAdmin")};
        assertTrue(EntitlementUtility.isDownloadOnlyPermissionAvailable(entitlements));
        assertTrue(EntitlementUtility.isJITAdmin(entitlements));
        // False because no entitlement in the array carries the permission this query looks for.
        assertFalse(EntitlementUtility.isJITEntitlement(entitlements));
        assertFalse(EntitlementUtility.isDownloadOnlyPermissionAvailable(null));
    }

    @Test
    public void lnuOnlyWhenNoEntitlementIsActivatable() {
        assertTrue(EntitlementUtility.isLNUOnly(new MWAEntitlement[]{entitlement("LoginNamedUserAvailable")}));
        assertFalse(EntitlementUtility.isLNUOnly(new MWAEntitlement[]{entitlement("LoginNamedUserAvailable"),
                entitlement("Activatable")}));
        // Matching is case-sensitive: the same name in lower case is not recognised.
        assertFalse(EntitlementUtility.isLNUOnly(new MWAEntitlement[]{entitlement("loginnameduseravailable")}));
    }
}
