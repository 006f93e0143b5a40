/*
 * Stand-in for the URL-manager library's UrlManager (com.mathworks.webservices.urlmanager), which
 * no registry serves: the address of each web service, by key. The addresses are the entries of
 * the release environment file (ReleaseEnvPropertiesFile) under these key names; no address is
 * built in.
 */
package com.mathworks.webservices.urlmanager;

public interface UrlManager {

    String USAGE_DATA_SERVICE = "USAGE_DATA_SERVICE";
    String ACTIVATION_SERVICE = "ACTIVATION_SERVICE";
    String CONTENT_SERVICE = "CONTENT_SERVICE";
    String DOWNLOADS_SERVICE = "DOWNLOADS_SERVICE";
    String SEGV_SERVICE = "SEGV_SERVICE";
    String CLOUD_CENTER_SERVICE = "CLOUD_CENTER_SERVICE";
    String LICENSE_SERVICE = "LICENSE_SERVICE";
    String LOGIN_SERVICE = "LOGIN_SERVICE";
    String SERVICE_REQUEST_SERVICE = "SERVICE_REQUEST_SERVICE";
    String MATHWORKS_DOT_COM = "MATHWORKS_DOT_COM";
    String HELP = "HELP";
    String EXAMPLES = "EXAMPLES";
    String GDS = "GDS";
    String GDS_JOBS = "GDS_JOBS";
    String UDC = "UDC";
    String UDCPING = "UDCPING";
    String SSID = "SSID";
    String MCR_SERVICE = "MCR_SERVICE";
    String LCMPC = "LCMPC";

    /**
     * @return the address set for key, or null when none is set
     */
    String getUrl(String key);
}
