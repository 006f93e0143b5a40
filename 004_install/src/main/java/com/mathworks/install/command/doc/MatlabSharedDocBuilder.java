/*
 * Collects the settings of one shared doc build through its setters and runs the build in
 * buildSharedDocFiles, so every setter call has to come first to take effect. The build reads from
 * the content root and writes to the output directory, or back into the content root when no
 * output directory was set. It then hands that file system view, with the doc set properties, to
 * BuildSharedDocController.
 */
package com.mathworks.install.command.doc;

import com.mathworks.install.command.doc.io.DocFileSystem;
import com.mathworks.install.command.doc.io.IoDocFileSystem;
import com.mathworks.instutil.FileIO;
import com.mathworks.instutil.FilePermissionsUtil;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.JNIException;
import com.mathworks.instutil.MachineInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Builds one shared doc set from the command line. The top directory holds the native libraries
 * in {@code bin/<arch>}; the output goes into the content root unless an output directory is set.
 */
class MatlabSharedDocBuilder {
    private final String fTopDir;
    private final DocDestination fDestination;
    private String fContentRoot;
    private String fOutputDir;
    private String fDocSetName;
    private DocSetProperties.DocSetType fType = DocSetProperties.DocSetType.DEFAULT;
    /**
     * Passed unchanged to BuildSharedDocController; it stays true unless setWriteEmptyDocSetFile
     * turns it off.
     */
    private boolean fWriteEmptyDocSetFile = true;

    MatlabSharedDocBuilder(final String topDir, final DocDestination destination) {
        fTopDir = topDir;
        fDestination = destination;
        // Default content root: topDir "/opt/x" gives "/opt/x/help" where the separator is '/'.
        // setContentRoot replaces it.
        fContentRoot = topDir + File.separatorChar + "help";
    }

    void setContentRoot(final String contentRoot) {
        fContentRoot = contentRoot;
    }

    void setOutputDir(final String outputDir) {
        fOutputDir = outputDir;
    }

    void setDocSetName(final String docSetName) {
        fDocSetName = docSetName;
    }

    void setType(final DocSetProperties.DocSetType type) {
        fType = type;
    }

    void setWriteEmptyDocSetFile(final boolean writeEmptyDocSetFile) {
        fWriteEmptyDocSetFile = writeEmptyDocSetFile;
    }

    void buildSharedDocFiles() throws IOException, InterruptedException, JNIException {
        final Path contentRoot = Paths.get(fContentRoot);
        final DocFileSystem fs = IoDocFileSystem.builder(createIo())
                .contentDocRoot(contentRoot)
                .destinationDocRoot(fOutputDir == null ? contentRoot : Paths.get(fOutputDir))
                .build();
        // The doc set name is null here if setDocSetName was never called.
        final DocSetProperties properties = new DocSetProperties(fDestination, fDocSetName, "", fType);
        new BuildSharedDocController(properties, fWriteEmptyDocSetFile).execute(fs);
    }

    private IO createIo() throws JNIException {
        // The native library folder is <topDir>/bin/<arch>, with the arch taken from
        // MachineInfo.getArch(); creating the IO can throw JNIException.
        final File binDir = new File(new File(fTopDir, "bin"), MachineInfo.getArch());
        return new FileIO(new FilePermissionsUtil(binDir.toString()));
    }
}
