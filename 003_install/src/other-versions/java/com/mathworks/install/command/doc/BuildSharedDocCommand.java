/*
 * Regenerates the shared doc files under a help directory: it fills an InstallerDocProductList for
 * one destination, then runs three sub-commands in order, the search index, the landing page and
 * docset.xml, telling each either that products were found or that none were. As an install
 * command it works on <instDir>/help for INSTALL, and docset.xml is deleted when no products
 * exist. The static entry points and main run the same steps with a FileIO built from a separate
 * binaries root, and there an empty docset.xml is written instead.
 */
package com.mathworks.install.command.doc;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.command.Command;
import com.mathworks.instutil.FileIO;
import com.mathworks.instutil.FilePermissionsUtil;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.JNIException;
import com.mathworks.instutil.MachineInfo;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class BuildSharedDocCommand implements Command {

    /**
     * Fixed order of sub-commands; every execute walks the same list.
     */
    private final List<SharedDocSubCommand> subCommands;
    private final DocProductList prodList;
    private final DocDestination destination;
    
    public BuildSharedDocCommand(IO io)
    {
        this(io, DocDestination.INSTALL, false );
    }
    
    private BuildSharedDocCommand(IO io, DocDestination destination, boolean writeEmptyFile )
    {
        prodList = new InstallerDocProductList(io);
        this.destination = destination;
        subCommands = Arrays.asList(getSubCommands(io, destination, writeEmptyFile));
    }
    
    private static SharedDocSubCommand[] getSubCommands(IO io, DocDestination destination, boolean writeEmptyFile) {
        return new SharedDocSubCommand[]{
            new SearchIndexCommand(io),
            new DocLandingPageCommand(io, destination),
            new GenerateDocSetCommand(io, writeEmptyFile)
        };
    }
    
    public void execute(String userName, File instDir, InstallFlowControlHandler flowHandler)
            throws IOException, InterruptedException {
        execute(getDocRoot(instDir));
    }

    /**
     * Undo performs the same rebuild as execute, so the shared files follow whatever products are
     * present at that time.
     */
    public void undo(String userName, File instDir, InstallFlowControlHandler flowHandler)
            throws IOException, InterruptedException {
        execute(userName, instDir, flowHandler);
    }
    
    /**
     * populate must run before isEmpty; the branch sends every sub-command the same notification.
     */
    private void execute( File docRoot ) throws IOException, InterruptedException {
        prodList.populate(docRoot, destination); 
        if(prodList.isEmpty()) {
            for(SharedDocSubCommand command : subCommands) {
                command.handleNoProducts(docRoot);
            }
        } else {
            for(SharedDocSubCommand command : subCommands) {
                command.handleProductsFound(docRoot, prodList);
            }
        }
    }
    
    private static File getDocRoot(File instDir) {
        return new File(instDir,"help");
    }
    
    public static void main(final String[] args) throws IOException, JNIException, InterruptedException {
        
        // With two arguments the first is the doc root and the second the root that holds
        // bin/<arch>.
        if ( args.length > 1 ) {
            buildSharedDocFiles(args[0], args[1] );
        } else {
            // the doc root also serves as the root for the native binaries
            buildSharedDocFiles(args[0], args[0]);
        }
    }
    
	public static void buildSharedDocFiles(final String docRootStr, final String batRootStr )
            throws IOException, InterruptedException, JNIException {
        buildSharedDocFiles(docRootStr,batRootStr,DocDestination.INSTALL);
    }
       
	public static void buildSharedDocFiles(final String docRootStr, DocDestination destination )
            throws IOException, InterruptedException, JNIException {
        buildSharedDocFiles(docRootStr,docRootStr,destination);
    }
  
    /**
     * Both roots are trimmed; the help directory is <docRoot>/help, and when it is not a directory
     * the method only prints to standard error and returns normally.
     */
    private static void buildSharedDocFiles( final String docRootStr, final String batRoot, DocDestination destination)
            throws IOException, InterruptedException, JNIException {          
        final String normalizedDocRoot = docRootStr.trim();
        final File batDocRoot = new File(batRoot.trim());
        IO io = createIoForBat(batDocRoot);
        final File docRoot = new File(normalizedDocRoot,"help");
        if(io.isDirectory(docRoot)) {
            new BuildSharedDocCommand(io, destination, true).execute(docRoot);
        } else {
            System.err.println(docRoot + " is not a valid docroot");
        }
    }

    /**
     * Maps a name to DocDestination ignoring case, e.g. "web" to WEB. A null or unknown name
     * prints the valid options and falls back to INSTALL.
     */
    public static DocDestination resolveDestination( String destinationStr) {
        DocDestination destination = DocDestination.INSTALL;
        try {
            destination = DocDestination.valueOf(destinationStr.toUpperCase(Locale.ENGLISH));
        } catch( Exception e) {
            System.out.println("Invalid destination: [" + destinationStr + "].  Valid options are:");
            for (DocDestination possible : DocDestination.values()){
                System.out.println("\t" + possible.toString());
            }
            System.out.println("Using INSTALL destination.");
        }
        return destination;
    }
    
    /**
     * File operations get permission helpers from <batRoot>/bin/<arch>, with arch from
     * MachineInfo.getArch(); a JNIException from these calls propagates.
     */
    private static IO createIoForBat( File batRoot ) throws JNIException {
        File binDir = new File(batRoot,"bin");
        String arch = MachineInfo.getArch();
        File batBin = new File(binDir,arch);
        return new FileIO(new FilePermissionsUtil(batBin.toString()));
    }
}
