/*
 * Computes where component archives and product data live under an install root, always inside its
 * archives folder. A component archive goes to a doc_<language> folder when the component name
 * marks it as documentation for its locale. Otherwise it goes to a folder named after its platform
 * when exactly one platform is listed, and to common in every other case.
 */
package com.mathworks.install.input;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class DownloadLocationUtility {
	private static final String COMMON_FOLDER = "common";
	private static final String ARCHIVES_FOLDER = "archives";

	//A static class so no constructor required
	private DownloadLocationUtility() {}
	

	/**
	 * Get the path to read inputstream for archives
	 * @param matlabRoot
	 * @return File
	 */
	public static File getPathForReadingArchives(File matlabRoot)
	{
		return getArchivesFolderPath(matlabRoot);
	}


	protected static File getLocationForComponentArchives(File matlabRoot, com.mathworks.install.ComponentData componentData)
	{
		ArrayList<String> componentPlatforms = componentData.getPlatforms();
		String componentLocale = componentData.getLocale();

		// An empty locale skips the documentation check, and the locale must not be null.
		if(!(componentLocale.isEmpty()))
		{
			StringTokenizer stringTokenizer = new StringTokenizer(componentLocale, "_");
			// For example, locale ja_JP gives token ja and folder doc_ja, which is chosen when the
			// name contains _doc_ja, as in product_doc_ja.
			String localeToken = stringTokenizer.nextToken();
			String docComponent = "doc_"+localeToken;
			String componentName = componentData.getName();

			if(componentName.contains("_"+docComponent))
			{
				return new File(getArchivesFolderPath(matlabRoot), docComponent);
			}
		}

		//If there is only one platform the component is platform specific, otherwise it is a common component
		if (componentPlatforms.size() == 1)
		{
			return new File(getArchivesFolderPath(matlabRoot), componentPlatforms.get(0));
		}
		else
		{
			return new File(getArchivesFolderPath(matlabRoot), COMMON_FOLDER);
		}
	}

	public static File getLocationForProductdata(File matlabRoot, String platformForWhichProductsIsAvailable)
	{
		// Both branches build the same path, so common resolves to archives/common just like any
		// platform name.
		if (platformForWhichProductsIsAvailable.equals(COMMON_FOLDER))
		{
			return new File(getArchivesFolderPath(matlabRoot),COMMON_FOLDER);
		}
		else
		{
			return new File(getArchivesFolderPath(matlabRoot),platformForWhichProductsIsAvailable);
		}

	}



	private static File getArchivesFolderPath(
			File matlabRoot) {
		// For root /opt/m this is /opt/m/archives, joined with the platform separator.
		return new File(matlabRoot.getPath()+File.separator+ARCHIVES_FOLDER);
	}




}
