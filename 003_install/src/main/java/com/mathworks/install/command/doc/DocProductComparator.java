/*
 * Orders installed doc products by display name: "MATLAB" first, then "Simulink", then all others
 * alphabetically, every comparison ignoring case. The ordering sits in compareDisplayNames so doc
 * set items share it.
 */
package com.mathworks.install.command.doc;

import java.util.Comparator;

class DocProductComparator implements Comparator<InstalledDocProduct>
{
    private enum ProductPosition 
    {
        MATLAB,
        SIMULINK,
        ALPHABETICAL;
    }
    
    public int compare(InstalledDocProduct p1, InstalledDocProduct p2) {
        return compareDisplayNames(p1.getDisplayName(), p2.getDisplayName());
    }
    
    /** The order of two display names; DocSetItemComparator sorts doc set items by it too. */
    static int compareDisplayNames(String displayName1, String displayName2) {
        ProductPosition p1Pos = getProductPosition(displayName1);
        ProductPosition p2Pos = getProductPosition(displayName2);
        // Enum order decides unless both are ALPHABETICAL: "Simulink" vs "Aerospace" compares
        // SIMULINK to ALPHABETICAL and is negative, and two "matlab" names compare equal. A null
        // name throws NullPointerException in getProductPosition.
        return p1Pos != ProductPosition.ALPHABETICAL || p2Pos != ProductPosition.ALPHABETICAL ? 
            p1Pos.compareTo(p2Pos) : 
            displayName1.compareToIgnoreCase(displayName2);
    }
    
    private static ProductPosition getProductPosition(String displayName) {
        if(displayName.equalsIgnoreCase("MATLAB")) {
            return ProductPosition.MATLAB;
        } else if(displayName.equalsIgnoreCase("Simulink")) {
            return ProductPosition.SIMULINK;
        } else {
            return ProductPosition.ALPHABETICAL;
        }
    }
}
