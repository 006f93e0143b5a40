package com.mathworks.release_info;

import java.io.File;
import java.io.IOException;

/**
 * Utility class for some common functions using the ReleaseInfo classes.
 * 
 * @see com.mathworks.release_info.ReleaseInfo
 *
 */
public class ReleaseInfoUtils {

	/**
	 * Convenience method to indicate if two ReleaseInfo objects indicate the
	 * same release.
	 * 
	 * @param ri1
	 *            ReleaseInfo object to compare
	 * @param ri2
	 *            ReleaseInfo object to compare
	 * @return true if the two release info objects indicate the same release,
	 *         false otherwise.
	 */
	public static boolean sameRelease(ReleaseInfo ri1, ReleaseInfo ri2) {
		// Family names match ignoring case. Status and update level are not compared here.
		return (ri1.getReleaseFamily().equalsIgnoreCase(ri2.getReleaseFamily()));
	}

	/**
	 * Convenience method to indicate if two ReleaseInfo objects indicate the
	 * same update level.
	 * 
	 * @param ri1
	 *            ReleaseInfo object to compare
	 * @param ri2
	 *            ReleaseInfo object to compare
	 * @return true if the two release info objects indicate the same update
	 *         level, false otherwise.
	 */
	public static boolean sameUpdateLevel(ReleaseInfo ri1, ReleaseInfo ri2) {
		// Update levels are Integer objects, so equals compares their values; == would compare
		// references and can fail for levels outside the small cached range.
		return (sameRelease(ri1, ri2) && ri1.getStatus() == ri2.getStatus() && ri1.getUpdateLevel().equals(
				ri2.getUpdateLevel()));
	}

	/**
	 * Name of the version information file (i.e. "VersionInfo.xml").
	 * 
	 * @see #getReleaseInfo(String)
	 */
	public static String VERSION_INFO_FILE_NAME = "VersionInfo.xml";

	/**
	 * Get an object to describe and query the information about the specified
	 * deployment at the given location.
	 * 
	 * @param deploymentLocation
	 *            The specified deployment location.
	 * @return An object to query the information about the specified
	 *         deployment.
	 * @throws IOException
	 */
	public static ReleaseInfo getReleaseInfo(String deploymentLocation) throws IOException {
		// The file must sit directly in the deployment location; if it is absent, the constructor
		// throws FileNotFoundException.
		File file = new File(deploymentLocation + File.separator + VERSION_INFO_FILE_NAME);
		return new VersionInfoXmlBasedReleaseInfo(file);
	}

	/**
	 * Gets a string describing the specified release.
	 * 
	 * @param ri
	 *            The release to describe.
	 * @return The description of the release
	 */
	public static String getReleaseDescription(ReleaseInfo ri) {
		String desc = ri.getReleaseFamily();
		if (ri.getStatus() == ReleaseInfo.Status.DEVELOPMENT) {
			desc = desc + "_Development";
		} else if (ri.getStatus() == ReleaseInfo.Status.PRERELEASE) {
			desc = desc + "_Prerelease";
		}
		// Level 0 adds nothing, and RELEASE status adds no suffix: a prerelease at update 2 gives
		// the family followed by "_Prerelease_Update_2".
		if (ri.getUpdateLevel() != 0) {
			desc = desc + "_Update_" + ri.getUpdateLevel();
		}
		return desc;
	}
}
