/*
 * Stand-in for the generated activation web-service client (com.mathworks.internal.mwaws.client.v5),
 * which no registry serves. An entitlement (licence) of the signed-in user; the licence-service
 * stand-in returns none.
 */
package com.mathworks.internal.mwaws.client.v5;

public class MWAEntitlement {
    private String id;
    private String licenseNumber;
    private String label;
    private String entitlementTypeId;
    private String activationKey;
    private ArrayOfString permissions;

    public String getId() {
        return id;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getLabel() {
        return label;
    }

    public String getEntitlementTypeId() {
        return entitlementTypeId;
    }

    public void setActivationKey(final String activationKey) {
        this.activationKey = activationKey;
    }

    public ArrayOfString getPermissions() {
        return permissions;
    }

    public void setPermissions(final ArrayOfString permissions) {
        this.permissions = permissions;
    }
}
