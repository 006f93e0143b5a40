package com.mathworks.install.command.doc;

import com.mathworks.install.command.doc.io.ContentPath;
import com.mathworks.install.command.doc.io.DocFileSystem;
import com.mathworks.instutil.JNIException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the shared documentation files for a documentation set.
 *
 * The installed doc set items are collected into a {@link DocSetItemList},
 * which is handed to a list of {@link SharedDocSubCommand}s that do the
 * further processing:
 *
 * 1. A search index is built.
 *
 * 2. If the doc set needs one, the landing page is built (plus the JSON
 *    files for the web destination).
 *
 * 3. The documentation set XML file is written.
 *
 * The entry point from other classes is {@link #execute(DocFileSystem)}
 */
public class BuildSharedDocController {
    private final DocSetProperties fDocSetProperties;
    private final boolean fWriteEmptyFile;

    BuildSharedDocController(DocSetProperties docSetProperties, boolean writeEmptyFile) {
        this.fDocSetProperties = docSetProperties;
        this.fWriteEmptyFile = writeEmptyFile;
    }

    /**
     * Execute this operation on {@code fs}
     */
    final void execute(DocFileSystem fs) throws IOException,
                                     InterruptedException {
        // With no doc root nothing is created, deleted or written, and no sub-command runs.
        if(!fs.isDirectory(ContentPath.DOC_ROOT))
            return;
        // The list must be populated before it is asked whether it is empty or for its locales.
        DocSetItemList list = getDocSetItemList(fs, fDocSetProperties.isStandaloneProduct());
        list.populate(fDocSetProperties.getDestination() );

        // The output directory is made only when there is something to write or an empty doc set
        // file is wanted. Otherwise the no-products path only deletes.
        if (fWriteEmptyFile || !list.isEmpty()) {
            fs.createOutputDirectory();
        }

        List<SharedDocSubCommand> subCommands = getSubCommands();
        if (list.isEmpty()) {

            for(SharedDocSubCommand subCommand : subCommands)
                subCommand.handleNoProducts(fs);
        } else {
            for (SharedDocSubCommand subCommand : subCommands)
                subCommand.handleProductsFound(fs, list);
        }
    }

    /**
     * Order is kept: the search index runs first and the doc set XML is written last. The returned
     * list is unmodifiable.
     */
    private List<SharedDocSubCommand> getSubCommands() {
        List<SharedDocSubCommand> subCommands = new ArrayList<SharedDocSubCommand>();

        subCommands.add( new SearchIndexCommand() );
        if(fDocSetProperties.needsLandingPageBuilt()) {
            subCommands.add(new DocLandingPageCommand(fDocSetProperties));

            // JSON files are produced only for the web destination, and only when a landing page
            // is built.
            if(fDocSetProperties.getDestination() == DocDestination.WEB)
            {
               subCommands.add(new GenerateJsonCommand(GenerateJsonCommand.JsonType.DOC ));
               subCommands.add(new GenerateJsonCommand(GenerateJsonCommand.JsonType.EXAMPLES ));
            }
        }

        subCommands.add( new GenerateDocSetCommand(fDocSetProperties, fWriteEmptyFile) );

        return Collections.unmodifiableList(subCommands);
    }

    /**
     * A standalone product is selected by doc set name alone. Otherwise items are filtered with
     * the product family properties and the doc set properties.
     */
    private DocSetItemList getDocSetItemList(DocFileSystem fs, boolean standaloneProduct) {
        if (standaloneProduct) {
            return new StandaloneProductList(fs, fDocSetProperties.getDocSetName());
        } else {
            ProductFamilyProperties familyProperties = new ProductFamilyProperties(fs);
            DefaultDocSetItemFilter filter = new DefaultDocSetItemFilter(fDocSetProperties);
            return new InstallerDocSetItemList(fs, familyProperties, filter);
        }
    }


    /**
     * args[0] is the top directory whose help subdirectory is the content root. An optional
     * args[1] replaces the top directory given to the builders. With no arguments, args[0] throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws IOException, JNIException, InterruptedException
    {
        String topDir = args[0];
        buildSharedDocFiles(args.length > 1 ? args[1] : topDir,
                topDir + File.separatorChar + "help",
                DocDestination.INSTALL);
    }

    /**
     * There are two passes over the same content root. The first builds the main doc set. The
     * second builds "polyspace" into contentRoot/polyspace_shared with no landing page, and writes
     * no doc set file when nothing matches.
     */
    static void buildSharedDocFiles(
            final String topDir, final String contentRoot, final DocDestination destination)
            throws IOException, InterruptedException, JNIException {
        final MatlabSharedDocBuilder mlBuilder = new MatlabSharedDocBuilder(topDir, destination);
        mlBuilder.setContentRoot(contentRoot);
        mlBuilder.buildSharedDocFiles();

        final MatlabSharedDocBuilder polyspaceBuilder = new MatlabSharedDocBuilder(topDir, destination);
        polyspaceBuilder.setType(DocSetProperties.DocSetType.NO_LANDING_PAGE);
        polyspaceBuilder.setContentRoot(contentRoot);
        polyspaceBuilder.setOutputDir(contentRoot + File.separatorChar + "polyspace_shared");
        polyspaceBuilder.setDocSetName("polyspace");
        polyspaceBuilder.setWriteEmptyDocSetFile(false);

        polyspaceBuilder.buildSharedDocFiles();
    }

    /**
     * Resolves a destination name to a {@link DocDestination}.
     *
     * @param arg destination name
     * @return the resolved destination
     */
    @Deprecated public static DocDestination resolveDestination(String arg) {
        return DocDestination.resolve(arg);
    }
}
