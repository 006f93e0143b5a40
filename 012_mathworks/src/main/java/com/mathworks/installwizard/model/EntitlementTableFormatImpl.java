/*
 * Maps an entitlement to three table columns: license number, label, and a localized option text
 * looked up by the entitlement type id.
 */
package com.mathworks.installwizard.model;

import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.wizard.model.AccessibleTableFormat;

/**
 * Columns of the entitlement table: license number, label, and the option of the license.
 */
final class EntitlementTableFormatImpl implements AccessibleTableFormat<MWAEntitlement> {
    /**
     * The order here must match the switch cases in getColumnValue.
     */
    private static final ResourceKeys[] HEADERS = {
            ResourceKeys.ENTITLEMENT_TABLE_HEADER_LICENSE,
            ResourceKeys.ENTITLEMENT_TABLE_HEADER_LABEL,
            ResourceKeys.ENTITLEMENT_TABLE_HEADER_OPTION
    };

    @Override
    public int getColumnCount() {
        return HEADERS.length;
    }

    @Override
    public String getColumnName(final int column) {
        return HEADERS[column].getString();
    }

    @Override
    public Object getColumnValue(final MWAEntitlement entitlement, final int column) {
        switch (column) {
            case 0: return entitlement.getLicenseNumber();
            case 1: return entitlement.getLabel();
            case 2: return ResourceKeys.ENTITLEMENT_TABLE_LICENSE_OPTION.getString(entitlement.getEntitlementTypeId());
            // Columns outside 0 to 2 are rejected; getColumnName fails for them as well, through
            // the array index.
            default: throw new IllegalStateException();
        }
    }

    @Override
    public String getAccessibleName(final MWAEntitlement entitlement, final int column) {
        // Joins the header and value with a space. A null value reads as "null" through string
        // concatenation.
        return getColumnName(column) + ' ' + getColumnValue(entitlement, column);
    }
}
