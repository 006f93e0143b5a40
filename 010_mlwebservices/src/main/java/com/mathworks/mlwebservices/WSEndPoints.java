package com.mathworks.mlwebservices;

import com.mathworks.webservices.urlmanager.UrlManager;
import com.mathworks.webservices.urlmanager.UrlManagerFactory;

/**
 * 
 * This class consists of WS end point URLs.
 * 
 * These URLs are generated from Urlmanager Jar.
 */
public class WSEndPoints {

	/** 
	 * Get URL for USAGE DATA WS
	 * 
	 * @return String
	 * 
	 */
	@Deprecated
	public static String getUsageDataWSEndPoint() {
		return getURLFromKeyOrOverride(UrlManager.USAGE_DATA_SERVICE, "MW_USAGEDATA_SERVICE");
	}

	/** 
	 * Get URL for Activation WS
	 * 
	 * @return String
	 * 
	 */
	@Deprecated
	public static String getActivationServiceEndPoint() {
		return getURLFromKeyOrOverride(UrlManager.ACTIVATION_SERVICE, "MW_MWAWS_SERVICE");
	}

	/** 
	 * Get URL for Content WS
	 * 
	 * @return String
	 * 
	 */
	@Deprecated
	public static String getContentWSEndPoint() {
		return getURLFromKeyOrOverride(UrlManager.CONTENT_SERVICE, "MW_CWS_SERVICE");		
	}

	/** 
	 * Get Download WS URL
	 * 
	 * @return String
	 * 
	 */
	@Deprecated
	public static String getDownloadWSEndPoint() {
		return getURLFromKeyOrOverride(UrlManager.DOWNLOADS_SERVICE, "MW_DWS_SERVICE");
	}

	/** 
	 * Get URL for SEGV WS
	 * 
	 * @return String
	 * 
	 */
	@Deprecated
	public static String getSegvWSEndPoint() {
		return getURLFromKeyOrOverride(UrlManager.SEGV_SERVICE, "MW_SEGV_SERVICE");
	}

	/** 
	 * Get URL for CLOUD CONSOLE WS
	 * 
	 * @return String
	 * 
	 */
	@Deprecated
	public static String getCloudConsoleEndPoint() {
		return getURLFromKeyOrOverride(UrlManager.CLOUD_CENTER_SERVICE, "MW_CLOUD_CONSOLE_SERVICE");		
	}


	/** 
	 * Get URL for MathWorks License Server EndPoint
	 * 
	 * @return String
	 * 
	 */
	@Deprecated
	public static String getMWLicServerEndPoint() {
		return getURLFromKeyOrOverride(UrlManager.LICENSE_SERVICE, "MLM_WEB_SERVICE");		
	}

	/** 
	 * Get service endpoint for login service.
	 * 
	 * @return String
	 * 
	 */
	@Deprecated
	public static String getLoginWSEndPoint() {
		return getURLFromKeyOrOverride(UrlManager.LOGIN_SERVICE, "MW_LOGIN_SERVICE");
	}

	/** 
	 * Get service endpoint for support request service.
	 * 
	 * @return String
	 * 
	 */
	@Deprecated
	public static String getSupportRequestWSEndPoint() {
		// The variable name is mixed case and is matched as spelled. Where variable names are
		// case-sensitive, it must be set with exactly this case.
		return getURLFromKeyOrOverride(UrlManager.SERVICE_REQUEST_SERVICE, "MW_SR_Service");		
	}

	/** 
	 * Get MathWorks URL
	 * 
	 * @return String
	 * 
	 */
	@Deprecated
	public static String getMathWorksEndPoint() {
		// With an empty override key, no environment variable can replace this URL.
		return getURLFromKeyOrOverride(UrlManager.MATHWORKS_DOT_COM, "");
	}

	/** 
	 * Get service end point for help service.
	 * 
	 * @return String
	 * 
	 */
	@Deprecated
	public static String getHelpEndPoint() {
		return getURLFromKeyOrOverride(UrlManager.HELP, "MW_HELP");		
	}	
	/** 
	 * Get service end point for examples service.
	 * 
	 * @return String
	 * 
	 */
	@Deprecated
	public static String getExamplesEndPoint() {
		return getURLFromKeyOrOverride(UrlManager.EXAMPLES, "MW_EXAMPLES");
	}	

	/** 
	 * Get service end point for GDSWS service.
	 * 
	 * @return String
	 * 
	 */
	@Deprecated
	public static String getGDSEndPoint() {
		return getURLFromKeyOrOverride(UrlManager.GDS, "MW_GDS_SERVICE");
	}
	
	/** 
	 * Get service end point for GDS Jobs service. 
	 * 
	 * @return String
	 * 
	 */
	@Deprecated
	public static String getGDSJobsEndPoint() {
		return getURLFromKeyOrOverride(UrlManager.GDS_JOBS, "MW_GDS_JOBS_SERVICE");		
	}
	
	/** 
	 * Get service end point for Universal Download catalog. 
	 * 
	 * @return String
	 * 
	 */
	@Deprecated
	public static String getUDCEndPoint() {
		return getURLFromKeyOrOverride(UrlManager.UDC, "MW_UDC");
	}
	
	/** 
	 * Get service end point for Universal Download catalog ping service. 
	 * 
	 * @return String
	 * 
	 */
	@Deprecated
	public static String getUDCPingEndPoint() {
		return getURLFromKeyOrOverride(UrlManager.UDCPING, "MW_UDC_PING");
	}	

	/** 
	 * Get service end point for SSI DWS Service. 
	 * 
	 * @return String
	 * 
	 */
	@Deprecated
	public static String getSSIDWSEndPoint() {	
		return getURLFromKeyOrOverride(UrlManager.SSID, "MW_SSI_DWS_SERVICE");
	}

	/** 
	 * Get service end point for MCR DWS Service. 
	 * 
	 * @return String
	 * 
	 */
	@Deprecated
	public static String getMCRDWSEndPoint() {
		return getURLFromKeyOrOverride(UrlManager.MCR_SERVICE, "MW_MCR_DWS_SERVICE");
	}
	
	/** 
	 * Get URL for LCMPC
	 * 
	 * @return String
	 * 
	 */
	public static String getLCMPCEndPoint() {
		return getURLFromKeyOrOverride(UrlManager.LCMPC, "MW_LCMPC");
	}
	
	/**
	 * The environment variable named by overrideKey is read first. If it is set and non-empty,
	 * that value is returned as is and key is never looked up. Otherwise the URL comes from
	 * UrlManager for key.
	 */
	private static String getURLFromKeyOrOverride(String key, String overrideKey){

		String url = null;

		// A null or empty overrideKey skips the environment entirely, so such endpoints can only
		// come from UrlManager.
		if(overrideKey != null && !overrideKey.isEmpty()){
			url = System.getenv(overrideKey);			
		}		

		// An empty variable value counts as unset and falls through to the UrlManager lookup, just
		// as a missing variable does.
		if(url == null || url.isEmpty()){
			// A new UrlManager is built from ReleaseEnvPropertiesFile on every fallback call. No
			// instance is kept between calls.
			UrlManager urlManager = UrlManagerFactory.createUrlManager(new ReleaseEnvPropertiesFile());

			url = urlManager.getUrl(key);
		}

		return url;
	}
	
	/**
	 * Allows clients to get the active endpoint for any Service EndPoint key defined in URLs keys file.
	 * @param key - any String values defined in UrlKeys file
	 * 
	 */
	public static String getEndPointByKey(String key){
		// This lookup has no environment override, unlike the named getters. The result is
		// whatever UrlManager returns for the given key, built from a fresh
		// ReleaseEnvPropertiesFile each call.
		UrlManager urlManager = UrlManagerFactory.createUrlManager(new ReleaseEnvPropertiesFile());
		
		String url = urlManager.getUrl(key);
				
		return url;
	}	
}
