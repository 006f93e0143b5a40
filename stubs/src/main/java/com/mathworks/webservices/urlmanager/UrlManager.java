/*
 * Stand-in for the web-service URL manager (com.mathworks.webservices.urlmanager), which no registry
 * serves: the address of each service, by key.
 */
package com.mathworks.webservices.urlmanager;

public interface UrlManager {
    String USAGE_DATA_SERVICE = "usagedata";
    String ACTIVATION_SERVICE = "mwaws";
    String CONTENT_SERVICE = "cws";
    String DOWNLOADS_SERVICE = "dws";
    String SEGV_SERVICE = "segv";
    String CLOUD_CENTER_SERVICE = "cloudcenter";
    String LICENSE_SERVICE = "mlm";
    String LOGIN_SERVICE = "loginws";
    String SERVICE_REQUEST_SERVICE = "servicerequest";
    String MATHWORKS_DOT_COM = "website";
    String HELP = "help";
    String EXAMPLES = "examples";
    String GDS = "gds";
    String GDS_JOBS = "gdsjobs";
    String UDC = "udc";
    String UDCPING = "udcping";
    String SSID = "ssid";
    String MCR_SERVICE = "mcrdws";
    String LCMPC = "lcmpc";

    /**
     * The service's address, null for a key the release environment does not name.
     */
    String getUrl(String key);
}
