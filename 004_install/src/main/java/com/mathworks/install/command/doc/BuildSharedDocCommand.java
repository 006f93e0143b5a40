package com.mathworks.install.command.doc;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.command.Command;
import com.mathworks.install.command.doc.io.DocFileSystemBuilder;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.JNIException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A {@link Command} implementation for MATLAB shared documentation.  For more information, look
 * at the {@link #execute} method
 */
public class BuildSharedDocCommand implements Command {
   /**
    * Copied into a LinkedHashMap, so later changes to the caller's map do not reach this command.
    * Iteration in execute follows the passed map's order at copy time.
    */
   private final Map<BuildSharedDocController, DocFileSystemBuilder> fControllers;

   public BuildSharedDocCommand(IO io) {
      this(getDefaultControllerMap(io));
   }

   /**
    * One entry per InstallerDocSet value. If two values returned an equal controller, the later
    * builder would replace the earlier one.
    */
   private static Map<BuildSharedDocController, DocFileSystemBuilder> getDefaultControllerMap(IO io) {
      Map<BuildSharedDocController, DocFileSystemBuilder> m = new HashMap<BuildSharedDocController, DocFileSystemBuilder>();
      for (InstallerDocSet i : InstallerDocSet.values()) {
         m.put(i.getController(), i.getDocFileSystemBuilder(io));
      }
      return m;
   }

   BuildSharedDocCommand(Map<BuildSharedDocController, DocFileSystemBuilder> controllers) {
      fControllers = new LinkedHashMap<BuildSharedDocController, DocFileSystemBuilder>(controllers);
   }

   /**
    * Runs each {@link BuildSharedDocController} on a doc file system whose content and
    * destination roots are the {@code help} directory under {@code fileStartedFrom}.
    *
    * @see BuildSharedDocController
    */
   @Override public void execute(String installDir, File fileStartedFrom, InstallFlowControlHandler flowControlHandler) throws IOException, InterruptedException {
       // The content and destination roots are the same directory, so output is written into the
       // help tree that is being read.
       Path helpDir = fileStartedFrom.toPath().resolve("help");
      for (Map.Entry<BuildSharedDocController, DocFileSystemBuilder> e : fControllers.entrySet()) {
         DocFileSystemBuilder builder = e.getValue();
         // Each builder is reused on every run, so both roots are set again before each build.
         builder.contentDocRoot(helpDir).destinationDocRoot(helpDir);
         e.getKey().execute( builder.build() );
      }
   }

   /**
    * Undo runs the same rebuild, regenerating the shared files from whatever help content is
    * present at that time.
    */
   @Override public void undo(String installDir, File fileStartedFrom, InstallFlowControlHandler startInfo) throws IOException, InterruptedException {
      execute(installDir, fileStartedFrom, startInfo);
   }

   /**
    * Command line entry point; delegates to {@link BuildSharedDocController#main}.
    * @param args the runtime arguments
    * @see BuildSharedDocController
    */
   public static void main(String[] args) throws IOException, JNIException, InterruptedException {
      BuildSharedDocController.main(args);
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

   /**
    * Builds the shared doc files using {@code topDir/help} as the content root.
    */
   public static void buildSharedDocFiles(String topDir,
                                       DocDestination destination)
           throws IOException, InterruptedException, JNIException {
      // For example, topDir "/opt/x" gives the content root "/opt/x/help" on a '/' separator
      // platform.
      BuildSharedDocController.buildSharedDocFiles(topDir, topDir + File.separatorChar + "help", destination);
   }
}
