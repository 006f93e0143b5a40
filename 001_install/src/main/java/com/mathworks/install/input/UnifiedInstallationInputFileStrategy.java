/*
 * Builds the handler for each installation input: product archives become UnifiedProductArchive
 * with the injected platform, XML files become ProductOrComponentXMLFileForZip, and JSON files
 * become ProductOrComponentJSONFile. isProductArchive classifies ".zip" files, and the injected
 * Platform's arch string decides which zip names are excluded.
 */
package com.mathworks.install.input;

import com.google.inject.Inject;
import com.mathworks.install.JSONInstallationFileParser;
import com.mathworks.install.archive.ArchiveFactory;
import com.mathworks.instutil.Platform;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

class UnifiedInstallationInputFileStrategy implements InstallationInputFileStrategy {
    private final Platform platform;

    @Inject
    public UnifiedInstallationInputFileStrategy(final Platform platform){
        this.platform = platform;
    }

    @Override
    public InstallationInputFile createProductArchive(final File file,
                                                      final ArchiveFactory archiveFactory,
                                                      final XMLInstallationFileParser xmlInstallationFileParser,
                                                      final ComponentSourceFactory componentSourceFactory) {

        return new UnifiedProductArchive(file, archiveFactory, xmlInstallationFileParser, componentSourceFactory, platform);
    }

    @Override
    public InstallationInputFile createProductOrComponentXMLFile(File file, XMLInstallationFileParser xmlInstallationFileParser, ComponentSourceFactory componentSourceFactory) {
        return new ProductOrComponentXMLFileForZip(file, xmlInstallationFileParser, componentSourceFactory);
    }

    @Override
    public InstallationInputFile createProductOrComponentJSONFile(final File file, final JSONInstallationFileParser jsonInstallationFileParser) {
        return new ProductOrComponentJSONFile(file, jsonInstallationFileParser);
    }

    /**
     * A file counts only if its extension is exactly "zip" and its name contains neither
     * "_common_" nor "_<arch>_". With an arch string of "abc", "pkg.zip" is true, while
     * "pkg_common_1.zip", "pkg_abc_1.zip" and "pkg.ZIP" are false, because
     * FilenameUtils.isExtension compares case-sensitively.
     */
    @Override
    public boolean isProductArchive(final File file){
        boolean result = false;
        final String filePlatformString = "_common_";
        final String filePlatformArchString = "_".concat(platform.getArchString()).concat("_");
        final String filename = file.getName();

        if (FilenameUtils.isExtension(filename, "zip") &&
                !filename.contains(filePlatformString) && !filename.contains(filePlatformArchString)) {
            result = true;
        }
        return result;

    }

}
