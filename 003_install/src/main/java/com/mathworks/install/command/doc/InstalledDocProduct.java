/*
 * Immutable description of one installed doc product: its help location, display and short names,
 * and the destinations it belongs in, fixed from a status string when it is built. Instances come
 * from buildProduct, either from explicit values or from a Properties set read with the keys
 * below; includeProduct then tells a caller whether to list the product for a given destination.
 */
package com.mathworks.install.command.doc;

import java.util.EnumSet;
import java.util.Properties;
import java.util.Set;

class InstalledDocProduct
{
    private static final String SHORTNAME_PROP = "shortname";
    private static final String DISPLAYNAME_PROP = "displayname";
    private static final String STATUS_PROP = "status";
        
    private final String shortName;
    private final String displayName;
    private final String helpLoc;
    private final Set<DocDestination> destinations;

    private InstalledDocProduct(String helpLoc, String displayName, String shortName, String status)
    {
        this.helpLoc = helpLoc;
        this.displayName = displayName;
        this.shortName = shortName;
        this.destinations = resolveDestinations(status);
    }
    
    static InstalledDocProduct buildProduct(String helpLoc, String displayName, String shortName, String status) {
        return new InstalledDocProduct(helpLoc, displayName, shortName, status);
    }
    
    static InstalledDocProduct buildProduct(String helpLoc, Properties props) {
        // A missing shortname falls back to helpLoc after its last "/": "help/toolbox/foo" gives
        // "foo". A missing displayname stays null, and a missing status means every destination.
        return buildProduct(helpLoc, props.getProperty(DISPLAYNAME_PROP),
                props.containsKey(SHORTNAME_PROP) ? props.getProperty(SHORTNAME_PROP) : helpLoc.replaceFirst(".*/", ""),
                props.containsKey(STATUS_PROP) ? props.getProperty(STATUS_PROP) : null );
    }
    
    /**
     * A null or blank status puts the product in every destination; "web_only" and "install_only",
     * ignoring case, pick one; any other value yields an empty set, so includeProduct is false for
     * every destination.
     */
    private static Set<DocDestination> resolveDestinations(String status) {
        if(status == null || status.trim().length() == 0 ) {
            return EnumSet.allOf(DocDestination.class);
        }
        
        if(status.equalsIgnoreCase("web_only")) {
            return EnumSet.of(DocDestination.WEB);
        }
        
        if(status.equalsIgnoreCase("install_only")) {
            return EnumSet.of(DocDestination.INSTALL);
        }
        
        return EnumSet.noneOf(DocDestination.class);
    }
    
    String getShortName()
    {
        return shortName;
    }

    String getDisplayName()
    {
        return displayName;
    }

    String getHelpLoc()
    {
        return helpLoc;
    }
    
    boolean includeProduct(DocDestination destination) {
        return destinations.contains(destination);
    }
}
