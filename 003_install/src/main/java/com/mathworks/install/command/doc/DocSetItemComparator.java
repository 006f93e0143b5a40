package com.mathworks.install.command.doc;

import java.util.Comparator;

/**
 * The two products named in ProductPosition sort first, in its order; all other products sort by
 * display name, ignoring case. When either product is special, enum order decides, and ALPHABETICAL
 * sorts last.
 */
class DocSetItemComparator implements Comparator<InstalledDocSetItem>
{
    private enum ProductPosition 
    {
        MATLAB,
        SIMULINK,
        ALPHABETICAL;
    }
    
    public int compare(InstalledDocSetItem p1, InstalledDocSetItem p2) {
        ProductPosition p1Pos = getProductPosition(p1);
        ProductPosition p2Pos = getProductPosition(p2);
        return p1Pos != ProductPosition.ALPHABETICAL || p2Pos != ProductPosition.ALPHABETICAL ? 
            p1Pos.compareTo(p2Pos) : 
            p1.getDisplayName().compareToIgnoreCase(p2.getDisplayName());
    }
    
    private static ProductPosition getProductPosition(InstalledDocSetItem product) {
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
