/*
 * Shared character and string constants for the JSON keys and literals used by the install service
 * handler.
 */
package com.mathworks.installservicehandler;

/**
 * 
 * Constants used throughout the install service handler
 */
public interface InstallServiceHandlerConstants {
    
    public static final char DQW = '"';
    public static final char COL = ':';
    
    public static final String EMPTY_STR = "";
    public static final String EMPTY_JSON = "{}";
    public static final String EMPTY_ARRAY = "[]";
    
    public static final String CURRENT_STATE = "currentstate";
    public static final String NEXT_STATE = "nextstate";
    
    public static final String SESSIONID = "sessionid";
    public static final String DOWNLOADFOLDER = "downloadfolder";
    public static final String INSTALLFOLDER = "installfolder";
    
    /**
     * Adding a char to a String gives string concatenation, so this is the quoted sessionid key
     * followed by a colon and a space, as in "sessionid": , a prefix for a JSON member.
     */
    public static final String SESSIONID_PROP = DQW + SESSIONID + DQW + COL + " ";

    public static final String MODE = "mode";
    public static final String INTERACTIVE = "interactive";
}
