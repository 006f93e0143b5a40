/*
 * Inserts an install folder into the machine-wide Path value stored in the registry under
 * HKEY_LOCAL_MACHINE, and removes it again on undo. execute reads the version of the new install's
 * executable. It then checks every existing Path entry ending in bin for the same executable, and
 * puts the new folder just before the first entry belonging to an install whose comparison with
 * that version passes; with no such entry the folder goes last. Every helper re-reads the registry
 * through getValue, so the stored Path is the only state the steps share. Version lookup goes
 * through a ProductVersionFinder, which the second constructor lets callers supply.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.Registry;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.util.VersionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;

public class InsertPathIntoSystemPathCommand implements Command {

    private static final String HKEY_LOCAL_MACHINE = "HKEY_LOCAL_MACHINE";
    private static final String PATH_SUBKEY = "SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment";
    private static final String PATH_KEY = "Path";
    /**
     * Read from the JVM when the class loads; every split, join and trailing-separator check below
     * uses it, and getSplitPath also passes it to split as a regex.
     */
    private static final String PATH_SEPARATOR = System.getProperty("path.separator");

    private final Registry registry;
    private final AppLogger logger;
    private final String relativePathToInsert;
    private final String appName;
    private ProductVersionFinder productVersionFinder;
    private final Platform compatibility;

    public InsertPathIntoSystemPathCommand(String relativePathToInsert,
                                           String myAppName,
                                           Registry registry,
                                           AppLogger logger,
                                           Platform compatibility) {
        // Defaults version lookup to ProductVersionFinderImpl, which calls the native
        // GetProductVersion.
        this(relativePathToInsert, myAppName, registry, logger, new ProductVersionFinderImpl(), compatibility);
    }


    public InsertPathIntoSystemPathCommand(String relativePathToInsert,
                                           String appName,
                                           Registry registry,
                                           AppLogger logger,
                                           ProductVersionFinder productVersionFinder,
                                           Platform compatibility) {
        this.relativePathToInsert = relativePathToInsert;
        this.appName = appName;
        this.registry = registry;
        this.logger = logger;
        this.productVersionFinder = productVersionFinder;
        this.compatibility = compatibility;
    }

    @Override
    public void execute(String arch, File installRoot, InstallFlowControlHandler r) throws IOException, InterruptedException {
        // Folder to insert; for example, install root C:\R1 with relative path bin gives
        // C:\R1\bin.
        String absolutePath = new File(installRoot.getAbsolutePath(), relativePathToInsert).getAbsolutePath();
        // The new install's executable at <root>\bin\<arch>\<appName>; its version decides where
        // the folder goes relative to other installs already on the Path.
        String absolutePathToExecutable = new File(
                new File(
                        new File(installRoot.getAbsolutePath(), "bin"),
                        arch),
                appName).getAbsolutePath();

        String productVersion = productVersionFinder.getVerResource(absolutePathToExecutable);
        addElementBeforeOlderAndSameProductVersions(absolutePath, productVersion, arch);
        // Runs even when the folder was already on the Path and nothing was written.
        SendMessageAboutEnvironment();
    }

    @Override
    public void undo(String arch, File installRoot, InstallFlowControlHandler r) throws IOException, InterruptedException {
        // Snapshot taken before removal so any change can be logged; a null Path means there is
        // nothing to remove.
        String beforeChange = getValue();
        String absolutePath = new File(installRoot.getAbsolutePath(), relativePathToInsert).getAbsolutePath();
        if (beforeChange != null)  {
            removeElement(absolutePath);
            SendMessageAboutEnvironment();
            String afterChange = getValue();
            // Logs only when the removal changed the value, comparing without regard to case.
            if (!afterChange.equalsIgnoreCase(beforeChange)) {
                logger.logMsg("Original path was: " + beforeChange);
                logger.logMsg("New path is:  " + afterChange);
            }
        } else {
            logger.logMsg("Tried to remove the bin folder from the system path, but it did not exist.\\n");
        }
    }

    private static native void SendMessageAboutEnvironment();

    private String getValue() {
        return registry.getRegKeyValue(HKEY_LOCAL_MACHINE,
                PATH_SUBKEY,
                PATH_KEY);
    }

    void removeElement(String absolutePath) {
        String result = rmDirFromPathStr(absolutePath);

        registry.setRegKeyValue(HKEY_LOCAL_MACHINE,
                PATH_SUBKEY,
                PATH_KEY,
                result);
    }

    /**
     * Does nothing when an equivalent entry is already present, so running execute twice leaves
     * one copy.
     */
    void addElementBeforeOlderAndSameProductVersions(String absolutePath, String productVersion, String arch) {
        logger.logMsg("Modify the system path if necessary.");
        if(!elementAlreadyInPath(absolutePath)) {
            String[] pathElementsWithLessThanOrEqualMatlabVersions = findPathElementsWithLessThanOrEqualMatlabVersions(productVersion, arch);
            String newPath = addElementBefore(absolutePath, pathElementsWithLessThanOrEqualMatlabVersions);
            logger.logMsg("New Path : " + newPath);
            setPath(newPath);
        }
    }

    private void setPath(String newPath) {
        // A Path longer than the platform maximum is not written at all; the old value stays and
        // only a log line records it.
        if (newPath != null && newPath.length() > compatibility.getMaxPathLength()) {
            logger.logMsg("Can not set system path because path is too long.");
        } else {
            registry.setRegKeyValue(HKEY_LOCAL_MACHINE,
                    PATH_SUBKEY,
                    PATH_KEY,
                    newPath);
        }
    }

    /**
     * Guarantees one separator at the end so every entry, including the last, can be matched in
     * the form "entry;"; returns null when the value is missing.
     */
    private String getValueWithSemicolon() {
        String pathValue = getValue();
        if (pathValue == null) {
            return null;
        }
        if (!pathValue.endsWith(PATH_SEPARATOR)) {
            pathValue = pathValue + PATH_SEPARATOR;
        }
        return pathValue;
    }

    private String rmDirFromPathStr(String absolutePath) {
        //add a separator, if one does not already exist
        String valueToSet = getValueWithSemicolon();
        if (valueToSet == null) {
            return null;
        }

        //remove the path specified, as well as any duplicates
        String directoryNeedingRemoval = absolutePath + PATH_SEPARATOR;
        Locale defaultLocale = Locale.getDefault();
        String lcPathString = valueToSet.toLowerCase(defaultLocale);
        String lcParamString = directoryNeedingRemoval.toLowerCase(defaultLocale);
        // Matches case-insensitively and repeats until no copy is left. For example, removing C:\a
        // from C:\a;D:\x;C:\a goes C:\a;D:\x;C:\a; to C:\a;D:\x; to D:\x;, and trimming then gives
        // D:\x.
        while (lcPathString.contains(lcParamString)) {
            valueToSet = removeOneInstanceOfElement(valueToSet, directoryNeedingRemoval);
            lcPathString = valueToSet.toLowerCase(defaultLocale);
        }

        //remove the trailing separator if need be
        String trimmedValueToSet = trimTrailingSemiColonIfNecessary(valueToSet);

        // A Path emptied by the removal is reported as null rather than as an empty string.
        if (trimmedValueToSet.equalsIgnoreCase("")) {
            return null;
        }
        return trimmedValueToSet;
    }


    private String trimTrailingSemiColonIfNecessary(String valueToSet) {
        // Re-reads the registry, which still holds the unmodified value because removeElement
        // writes only after this returns; a trailing separator is kept only if that value already
        // had one.
        if (!startedWithTrailingSemiColon()) {
            valueToSet = trimTrailingSemiColon(valueToSet);
        }
        return valueToSet;
    }

    private boolean startedWithTrailingSemiColon() {
        String originalPath = getValue();
        return originalPath.endsWith(PATH_SEPARATOR);
    }

    private static String trimTrailingSemiColon(String pathValue) {
        if (pathValue.endsWith(PATH_SEPARATOR)) {
            pathValue = pathValue.substring(0,pathValue.length() - 1);
        }
        return pathValue;
    }

    private static String removeOneInstanceOfElement(String path, String directoryNeedingRemoval) {
        String pathCopy = path;
        Locale defaultLocale = Locale.getDefault();
        String pathLc = pathCopy.toLowerCase(defaultLocale);
        String dirNeedingRemovalLc = directoryNeedingRemoval.toLowerCase(defaultLocale);
        // An occurrence at the very end is cut at its last position; otherwise the first
        // occurrence is spliced out. Indices come from the lower-cased copy and are applied to the
        // original, so the original casing is kept.
        if (pathLc.endsWith(dirNeedingRemovalLc)) {
            pathCopy = pathCopy.substring(0, pathLc.lastIndexOf(dirNeedingRemovalLc));
        }
        else {
            int startIndex = pathLc.indexOf(dirNeedingRemovalLc);
            if (startIndex > -1) {
                String pathCopyStart = pathCopy.substring(0, startIndex);
                String pathCopyEnding = pathCopy.substring(startIndex + directoryNeedingRemoval.length());
                pathCopy = pathCopyStart + pathCopyEnding;
            }
        }
        return pathCopy;
    }


    /**
     * The first pass keeps bin entries whose executable reports a version and whose comparison
     * result is greater than -1. The second pass widens each kept entry to every Path entry under
     * that entry's parent folder. The result can hold duplicates, which addElementBefore handles
     * because it inserts only once.
     */
    private String[] findPathElementsWithLessThanOrEqualMatlabVersions(String productVersion, String arch) {
        List<String> matlabBinariesBefore = new ArrayList<String>();
        for (String pathElement : getSplitPath()) {
            String foundProductVersion = getVersionOnPath(pathElement, arch);
            // An empty version means no executable was found or read for this entry, so the entry
            // is not treated as an install.
            if (!"".equalsIgnoreCase(foundProductVersion)) {
                logger.logMsg("Found MATLAB " + foundProductVersion + " in " + pathElement);
                if(VersionUtils.compareVersionNumbers(productVersion, foundProductVersion) > -1) {
                    matlabBinariesBefore.add(pathElement);
                }
            }
        }
        //since we need full paths to existing folder, add in any other folders on the path that start with the same parent
        List<String> allFullPathsBefore = new ArrayList<String>();
        for (String indexedFolderBefore : matlabBinariesBefore) {
            for (String pathElement : getSplitPath()) {
                if (isUnderInstallationRoot(pathElement, indexedFolderBefore)) {
                    allFullPathsBefore.add(pathElement);
                }
            }
        }
        return allFullPathsBefore.toArray(new String[allFullPathsBefore.size()]);
    }

    /**
     * The parent folder of the entry, or a path below it at a separator boundary. When the parent
     * is a drive or file-system root, only the entry itself matches.
     */
    private static boolean isUnderInstallationRoot(String pathElement, String indexedFolderBefore) {
        String parentPath = getParentPath(indexedFolderBefore);
        String rootWithSeparator = parentPath + File.separator;
        // A prefix length equal to the whole string means the parent is only a root; for example,
        // C:\bin has parent C:, and C:\ is all prefix. Widening is then skipped, so the rest of
        // the drive does not match.
        if (FilenameUtils.getPrefixLength(rootWithSeparator) == rootWithSeparator.length()) {
            return pathElement.equals(indexedFolderBefore);
        }
        // For example, C:\R1\bin has parent C:\R1, which matches C:\R1 and C:\R1\extern but not
        // C:\R10. The comparison is case-sensitive here, unlike the one in addElementBefore.
        return pathElement.equals(parentPath) || pathElement.startsWith(rootWithSeparator);
    }

    private static String getParentPath(String indexedFolderBefore) {
        // Normalizing first stops a trailing separator from making the entry its own parent; an
        // entry with no separator is returned unchanged.
        String genericPath = FilenameUtils.normalizeNoEndSeparator(indexedFolderBefore);
        if (genericPath.lastIndexOf(File.separator) >= 0) {
            return genericPath.substring(0, genericPath.lastIndexOf(File.separator));
        }
        else {
            return genericPath;
        }
    }

    /**
     * Rebuilds the Path in order and adds the new folder once, just before the first entry that
     * matches a reference ignoring case. For example, A;C:\R1\bin;B with reference C:\R1\bin and
     * new folder X gives A;X;C:\R1\bin;B; with no match, X is appended.
     */
    private String addElementBefore(String insertPath, String[] referencePathStrings) {
        StringBuilder pathStringBuilder = new StringBuilder();
        boolean inserted = false;
        for (String pathElement : getSplitPath()) {
            if(!inserted) {
                for (String productPath : referencePathStrings) {
                    if (pathElement.equalsIgnoreCase(productPath)) {
                        appendElement(pathStringBuilder, insertPath);
                        inserted = true;
                        break;
                    }
                }
            }
            appendElement(pathStringBuilder, pathElement);
        }
        if(!inserted) {
            appendElement(pathStringBuilder, insertPath);
        }
        return pathStringBuilder.toString();
    }

    private static void appendElement(StringBuilder pathStringBuilder, String element) {
        appendPathSeparatorIfNecessary(pathStringBuilder);
        pathStringBuilder.append(element);
    }


    private static void appendPathSeparatorIfNecessary(StringBuilder pathStringBuilder) {
        int index = pathStringBuilder.lastIndexOf(PATH_SEPARATOR);
        // Adds a separator unless the builder is empty (-1 < -1 fails) or already ends with one,
        // so the result has no leading or doubled separators.
        if (index < pathStringBuilder.length() - 1) {
            pathStringBuilder.append(PATH_SEPARATOR);
        }
    }

    private boolean elementAlreadyInPath(String absolutePath) {
        String[] splitPath = getSplitPath();
        for(String value : splitPath) {
            // Both sides are normalized without an end separator and compared ignoring case, so
            // C:\R1\bin\ matches c:\r1\bin.
            if (FilenameUtils.normalizeNoEndSeparator(absolutePath).equalsIgnoreCase(FilenameUtils.normalizeNoEndSeparator(value))) {
                return true;
            }
        }
        return false;
    }


    private String[] getSplitPath() {
        String value = getValue();
        // split drops trailing empty strings, so a stored value ending in a separator yields no
        // empty last element.
        return value.split(PATH_SEPARATOR);
    }

    private String getVersionOnPath(String pathElement, String arch) {
        pathElement = appendFileSeparatorIfNecessary(pathElement);
        String fileVersionString = "";
        // Only entries ending in bin (case-sensitive) are probed; the executable is looked for at
        // <entry>\<arch>\<appName>, and any other entry gives an empty version.
        if(pathElement.endsWith("bin" + File.separator)) {
            String executablePathname = pathElement + arch + File.separator + appName;
            fileVersionString = productVersionFinder.getVerResource(executablePathname);
        }
        return fileVersionString;
    }

    private static String appendFileSeparatorIfNecessary(String pathElement) {
        if(!pathElement.endsWith(File.separator)) {
            return pathElement + File.separator;
        } else {
            return pathElement;
        }
    }

    private static native boolean GetProductVersion(String absolutePathToExecutable, StringBuffer productVersionBuffer);


    private static class ProductVersionFinderImpl implements ProductVersionFinder {
        public ProductVersionFinderImpl() {

        }

        @Override
        public String getVerResource(String absolutePath) {
            StringBuffer productVersionBuffer = new StringBuffer("");
            boolean result = InsertPathIntoSystemPathCommand.GetProductVersion(absolutePath, productVersionBuffer)        ;
            String productVersionString = productVersionBuffer.toString();
            // Keeps only digits and dots; for example, v1.2 becomes 1.2. A successful native call
            // that leaves nothing becomes 0, so the entry still counts as an install; after a
            // failed call the filtered buffer is returned as it is.
            productVersionString = productVersionString.replaceAll("[^\\d.]","");
            if(result && "".equalsIgnoreCase(productVersionString)) {
                productVersionString = "0";
            }
            return productVersionString;
        }
    }
}
