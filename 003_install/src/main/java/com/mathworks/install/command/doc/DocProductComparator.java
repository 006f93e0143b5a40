package com.mathworks.install.command.doc;

import java.util.Comparator;

/**
 * MATLAB sorts first and Simulink second; all other products sort by display name, ignoring case.
 * When either product is special, enum order decides, and ALPHABETICAL sorts last.
 */
class DocProductComparator implements Comparator<InstalledDocProduct>
{
    private enum ProductPosition 
    {
        MATLAB,
        SIMULINK,
        ALPHABETICAL;
    }
    
    public int compare(InstalledDocProduct p1, InstalledDocProduct p2) {
        ProductPosition p1Pos = getProductPosition(p1);
        ProductPosition p2Pos = getProductPosition(p2);
        return p1Pos != ProductPosition.ALPHABETICAL || p2Pos != ProductPosition.ALPHABETICAL ? 
            p1Pos.compareTo(p2Pos) : 
            p1.getDisplayName().compareToIgnoreCase(p2.getDisplayName());
    }
    
    private static ProductPosition getProductPosition(InstalledDocProduct product) {
        String displayName = product.getDisplayName();
        if(displayName.equalsIgnoreCase("MATLAB")) {
            return ProductPosition.MATLAB;
        } else if(displayName.equalsIgnoreCase("Simulink")) {
            return ProductPosition.SIMULINK;
        } else {
            return ProductPosition.ALPHABETICAL;
        }
    }
}
