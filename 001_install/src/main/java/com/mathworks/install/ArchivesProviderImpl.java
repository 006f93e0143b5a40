/*
 * Builds one archives directory path from the MWE_INSTALL environment variable or, when it is
 * unset, a fixed network-style root, and returns it as a one-element array.
 */
package com.mathworks.install;

import com.mathworks.instutil.PlatformImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The ArchivesProviderImpl class provides the paths to the location of the archives.
 */
public class ArchivesProviderImpl implements ArchivesProvider {
    @Override
    public File[] getPathToArchives(final String platformArch) {
        final List<File> pathsToArchives = new ArrayList<File>();
        String mwEInstall = System.getenv("MWE_INSTALL");
        if (mwEInstall == null) {
            // Two leading separators give a UNC-style path on Windows.
            mwEInstall = "" + File.separator + File.separator + "fileserver.example"
                    + File.separator + "devel" + File.separator + "bat"
                    + File.separator + "Binstall" + File.separator + "perfect"
                    + File.separator + "matlab";
        }
        // The architecture segment comes from PlatformImpl.getArchString(). Example: with
        // MWE_INSTALL set to /sb on Unix, the result is
        // /sb/derived/<arch>/install/test/guitestsUpdate1/dvd/cdimages/dvd/archives.
        final String jarResourcePath = mwEInstall
                + File.separator + "derived" + File.separator + new PlatformImpl().getArchString()
                + File.separator + "install" + File.separator + "test"
                + File.separator + "guitestsUpdate1" + File.separator + "dvd"
                + File.separator + "cdimages" + File.separator + "dvd"
                + File.separator + "archives";

        pathsToArchives.add(new File(jarResourcePath));

        return pathsToArchives.toArray(new File[pathsToArchives.size()]);

    }
}
