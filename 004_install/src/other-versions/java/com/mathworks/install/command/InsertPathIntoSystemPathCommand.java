/*
 * Inserts an installation folder into the Windows machine-wide Path value stored under
 * HKEY_LOCAL_MACHINE, and removes it again on undo. execute resolves the folder against binFolder
 * and reads the version of appName under bin\<arch>. Unless the entry is already present, it
 * places the new entry just before the first existing entry that shares an installation root with
 * an older-or-equal version of the same app, or at the end otherwise. The result is written only
 * if it fits platform.getMaxPathLength(); otherwise isPathTooLong is set. Helpers reread the
 * registry each time, and both execute and undo end with the native SendMessageAboutEnvironment
 * call.
 */
package com.mathworks.install.command;

import com.mathworks.install.BooleanHolder;
import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.instutil.Arch;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.Registry;
import com.mathworks.instutil.VersionUtils;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;

public class InsertPathIntoSystemPathCommand implements Command {

    private static final String ENVIRONMENT_SUBKEY = "SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment";
    private static final String PATH_KEY = "Path";
    /**
     * Taken from the running JVM, so entries are split and joined with ';' on Windows.
     */
    private static final String PATH_SEPARATOR = System.getProperty("path.separator");
    private final AppLogger logger;
    private final String relativePathToInsert;
    private final String appName;
    private final Registry registry;
    private final Platform platform;
    /**
     * Flag shared with the caller: it is set to true when the new path exceeds the platform limit,
     * and the registry is then left unchanged.
     */
    private final BooleanHolder isPathTooLong;
    private ProductVersionFinder productVersionFinder;

    public InsertPathIntoSystemPathCommand(String relativePathToInsert, String appName, Registry registry, AppLogger logger, Platform platform, BooleanHolder isPathTooLong) {
        this(relativePathToInsert, appName, registry, logger, new ProductVersionFinderImpl(), platform, isPathTooLong);
    }

    public InsertPathIntoSystemPathCommand(String relativePathToAppBinFolder, String appName, Registry registry, AppLogger logger, ProductVersionFinder productVersionFinder, Platform platform, BooleanHolder isPathTooLong) {
        this.relativePathToInsert = relativePathToAppBinFolder;
        this.appName = appName;
        this.registry = registry;
        this.logger = logger;
        // An empty appName gives a finder that returns "" for every lookup. No existing entry then
        // counts as an older version, so the new entry is appended at the end.
        this.productVersionFinder = appName.isEmpty() ? new NoOpProductVersionFinder() : productVersionFinder;
        this.platform = platform;
        this.isPathTooLong = isPathTooLong;
    }

    @Override
    public void execute(String archName, File binFolder, final InstallFlowControlHandler flowControl) throws IOException, InterruptedException {
        // For example, binFolder C:\R with relative path bin\win64 gives C:\R\bin\win64.
        String newPathEntry = getPathEntryToInsertOrRemove(binFolder);
        // The version is read from the executable at <binFolder>\bin\<archName>\<appName>.
        String appVersionToBeInstalled = getAppVersion(archName, binFolder);

        addEntryToPathBeforeOlderAndEqualAppVersions(newPathEntry, appVersionToBeInstalled);

        // Called even when nothing was written, e.g. when the entry was already present or the
        // path was too long.
        SendMessageAboutEnvironment();
    }

    private String getAppVersion(String archName, File binFolder) {
        String appExePath = getAppExePath(archName, binFolder);
        return productVersionFinder.getVerResource(appExePath);
    }

    private String getPathEntryToInsertOrRemove(File binFolder) {
        return new File(binFolder.getAbsolutePath(), relativePathToInsert).getAbsolutePath();
    }

    private String getAppExePath(String archName, File binFolder) {
        return new File(getBinArchFolder(archName, binFolder), appName).getAbsolutePath();
    }

    private static File getBinArchFolder(String archName, File binFolder) {
        return new File(getBinFolder(binFolder), archName);
    }

    private static File getBinFolder(File binFolder) {
        return new File(binFolder, "bin");
    }

    @Override
    public void undo(String archName, File binFolder, final InstallFlowControlHandler flowControl) throws IOException, InterruptedException {
        String originalPath = getPathFromRegistry();
        removeEntryFromPathAndUpdateRegistry(originalPath, getPathEntryToInsertOrRemove(binFolder));
        SendMessageAboutEnvironment();
        // The value is reread after removal, and a case-insensitive comparison with the original
        // decides whether the log reports a change or says the entry was absent.
        String currentPath = getPathFromRegistry();
        if(!currentPath.equalsIgnoreCase(originalPath)) {
            logger.logMsg("Original path was: " + originalPath);
            logger.logMsg("New path is:  " + currentPath);
        } else {
            logger.logMsg("Tried to remove the bin folder from the system path, but it did not exist.\\n");
        }
    }

    private static native void SendMessageAboutEnvironment();

    private String getPathFromRegistry() {
        String pathEntry = registry.getRegKeyValue("HKEY_LOCAL_MACHINE", ENVIRONMENT_SUBKEY, PATH_KEY);
        // A missing registry value is treated as an empty path, so callers never receive null.
        return pathEntry != null ? pathEntry : "";
    }

    /**
     * From undo, value is never null, because getPathFromRegistry maps null to "". The removal
     * itself rereads the registry rather than using value.
     */
    void removeEntryFromPathAndUpdateRegistry(String value, String entryToRemove) {
        String newPath = null;
        if (value != null) {
            newPath = rmDirFromPathStr(entryToRemove);
        }
        registry.setRegKeyValue("HKEY_LOCAL_MACHINE", ENVIRONMENT_SUBKEY, PATH_KEY, newPath);
    }

    private void updateRegistry(String newPath) {
        registry.setRegKeyValue("HKEY_LOCAL_MACHINE", ENVIRONMENT_SUBKEY, PATH_KEY, newPath);
    }

    void addEntryToPathBeforeOlderAndEqualAppVersions(String pathEntryToInsert, String appVersionToBeInstalled) {
        logger.logMsg("Modify the system path if necessary.");
        if (!entryAlreadyInPath(pathEntryToInsert)) {
            String[] appVersionsToReplace = findEntriesInPathWithOlderOrEqualAppVersions(appVersionToBeInstalled);
            String newPath = addEntryToPathBefore(pathEntryToInsert, appVersionsToReplace);
            logger.logMsg("New Path : " + newPath);
            updateRegistryIfPathIsNotTooLong(newPath);
        }
    }

    private void updateRegistryIfPathIsNotTooLong(String newPath) {
        // A null path or one within the limit is written; a longer one only sets the flag and is
        // logged.
        if (newPath != null && newPath.length() > platform.getMaxPathLength()) {
            logger.logMsg("Can not set system path because path is too long.");
            isPathTooLong.set(true);
        } else {
            updateRegistry(newPath);
        }
    }

    private String getValueWithSemicolon() {
        String rawValue = getPathFromRegistry();
        // Ending the string with a separator lets every entry, including the last, be matched as
        // "<dir>;".
        if (rawValue.endsWith(PATH_SEPARATOR)) return rawValue;
        else return rawValue + PATH_SEPARATOR;
    }

    private String rmDirFromPathStr(String dirToRemove) {
        // The trailing separator added for matching is dropped afterwards, unless the stored value
        // already ended with one.
        return trimTrailingSemiColonIfNecessary(removeEntryFromPath(dirToRemove, getValueWithSemicolon()));
    }

    private static String removeEntryFromPath(String dirToRemove, String pathString) {
        String pathStringMinusDir = pathString;
        String entryToRemove = dirToRemove + PATH_SEPARATOR;
        Locale locale = Locale.getDefault();
        String lowerCasePath = pathStringMinusDir.toLowerCase(locale);
        String lowerCaseEntryToRemove = entryToRemove.toLowerCase(locale);

        // Matching ignores case using the default locale and repeats until no occurrence remains,
        // so duplicates all go. Example: "C:\A;C:\B;c:\b;" minus C:\B removes the last occurrence
        // twice and leaves "C:\A;".
        while (lowerCasePath.contains(lowerCaseEntryToRemove)) {
            pathStringMinusDir = removeOneInstanceOfElement(pathStringMinusDir, lowerCasePath, lowerCaseEntryToRemove);
            lowerCasePath = pathStringMinusDir.toLowerCase(locale);
        }
        return pathStringMinusDir;
    }

    private String trimTrailingSemiColonIfNecessary(String newPath) {
        if (startedWithTrailingSemiColon()) {
            return newPath;
        }
        return trimTrailingSemiColon(newPath);
    }

    private boolean startedWithTrailingSemiColon() {
        return getPathFromRegistry().endsWith(PATH_SEPARATOR);
    }

    private static String trimTrailingSemiColon(String newPath) {
        if (newPath.endsWith(PATH_SEPARATOR)) return newPath.substring(0, newPath.length() - 1);
        return newPath;
    }

    private static String removeOneInstanceOfElement(String pathString, String lowerCasePath, String lowerCaseEntryToRemove) {
        String newString = pathString;
        // When the lowercase path ends with the entry, the last occurrence is cut; otherwise the
        // first is. The index found in the lowercase copy is applied to the original string, so
        // other entries keep their casing.
        if (lowerCasePath.endsWith(lowerCaseEntryToRemove)) {
            newString = removeElementFromEndOfPath(pathString, lowerCasePath, lowerCaseEntryToRemove);
        } else {
            int indexToStartRemoving = lowerCasePath.indexOf(lowerCaseEntryToRemove);
            if (indexToStartRemoving > -1) {
                String firstHalf = pathString.substring(0, indexToStartRemoving);
                String secondHalf = pathString.substring(indexToStartRemoving + lowerCaseEntryToRemove.length());
                newString = firstHalf + secondHalf;
            }
        }
        return newString;
    }

    private static String removeElementFromEndOfPath(String pathString, String lowerCasePath, String lowerCaseEntryToRemove) {
        return pathString.substring(0, lowerCasePath.lastIndexOf(lowerCaseEntryToRemove));
    }

    private String[] findEntriesInPathWithOlderOrEqualAppVersions(String appVersionToBeInstalled) {
        List<String> potentialEntriesToRemove = new ArrayList<String>();
        for (String pathEntry : getPathEntries()) {
            String foundAppVersion = getVersion(pathEntry);
            // Folders that are not bin folders, or that have no readable version, yield "" and are
            // skipped.
            if (!"".equalsIgnoreCase(foundAppVersion)) {
                logger.logMsg("Found " + appName + " " + foundAppVersion + " in " + pathEntry);
                if (versionOfEntryOnPathIsOlderOrEqualTo(foundAppVersion, appVersionToBeInstalled)) {
                    potentialEntriesToRemove.add(pathEntry);
                }
            }
        }
        // Widens the matches to every entry under the same installation root, so the new entry can
        // land before any of them.
        return getPathEntriesWithSameInstallationRoot(potentialEntriesToRemove);
    }

    private static boolean versionOfEntryOnPathIsOlderOrEqualTo(String foundAppVersion, String appVersionToBeInstalled) {
        // A result above -1 from comparing the new version against the found one counts the found
        // entry as older or equal.
        return (VersionUtils.compareVersionNumbers(appVersionToBeInstalled, foundAppVersion) > -1);
    }

    private String[] getPathEntriesWithSameInstallationRoot(List<String> potentialEntriesToRemove) {
        List<String> pathEntriesWithSameInstallationRoot = new ArrayList<String>();
        for (String potentialEntryToRemove : potentialEntriesToRemove) {

            for (String pathEntry : getPathEntries()) {
                // Match on the parent folder at a separator boundary. For example, a match "C:\R\bin"
                // has parent "C:\R", which also selects "C:\R\runtime\win64". Duplicates are harmless
                // because the result is only used for membership tests.
                if (isUnderInstallationRoot(pathEntry, potentialEntryToRemove)) {
                    pathEntriesWithSameInstallationRoot.add(pathEntry);
                }
            }
        }
        return pathEntriesWithSameInstallationRoot.toArray(new String[pathEntriesWithSameInstallationRoot.size()]);
    }

    private static boolean isUnderInstallationRoot(String pathEntry, String entryOnPath) {
        String parentPath = getParentPath(entryOnPath);
        String rootWithSeparator = parentPath + File.separator;
        // If the parent is a bare root, only an exact match counts. Example: C:\bin has parent C:,
        // and the root C:\ has prefix length 3, equal to its length, so the root does not select
        // every entry on the drive.
        if (FilenameUtils.getPrefixLength(rootWithSeparator) == rootWithSeparator.length()) {
            return pathEntry.equals(entryOnPath);
        }
        return pathEntry.equals(parentPath) || pathEntry.startsWith(rootWithSeparator);
    }

    private static String getParentPath(String  potentialEntryToRemove) {
        // Normalizing drops a trailing separator and resolves . and .. first, so C:\R\bin\ yields
        // the parent C:\R.
        potentialEntryToRemove = FilenameUtils.normalizeNoEndSeparator(potentialEntryToRemove);
        String parentPath = potentialEntryToRemove;
        if (potentialEntryToRemove.lastIndexOf(File.separator) >= 0) {
            parentPath = potentialEntryToRemove.substring(0, potentialEntryToRemove.lastIndexOf(File.separator));
        }
        return parentPath;
    }

    /**
     * Entries are copied in order. The new one goes in front of the first entry matching any
     * candidate, ignoring case, or at the end if none matches. Example: C:\Old\bin;C:\X with
     * candidate C:\Old\bin and new entry C:\New\bin gives C:\New\bin;C:\Old\bin;C:\X.
     */
    private String addEntryToPathBefore(String entryToInsert, String[] matchablePathEntries) {
        StringBuilder newPath = new StringBuilder();
        boolean entryAdded = false;
        for (String pathEntry : getPathEntries()) {
            if (!entryAdded) {
                for (String matchablePathEntry : matchablePathEntries) {
                    if (pathEntry.equalsIgnoreCase(matchablePathEntry)) {
                        appendElement(newPath, entryToInsert);
                        entryAdded = true;
                        break;
                    }
                }
            }
            appendElement(newPath, pathEntry);
        }
        if (!entryAdded) {
            appendElement(newPath, entryToInsert);
        }
        return newPath.toString();
    }

    private static void appendElement(StringBuilder path, String entry) {
        appendPathSeparatorIfNecessary(path);
        path.append(entry);
    }

    private static void appendPathSeparatorIfNecessary(StringBuilder path) {
        // A separator is added unless the builder is empty or already ends with one. On an empty
        // builder, -1 < -1 is false, so no separator is added. An empty entry between ";;"
        // therefore collapses away.
        if (path.lastIndexOf(PATH_SEPARATOR) < path.length() - 1) {
            path.append(PATH_SEPARATOR);
        }
    }

    private boolean entryAlreadyInPath(String pathEntryToInsert) {
        for (String pathEntry : getPathEntries()) {
            // Both sides are normalized and case is ignored, so C:\R\bin\ matches c:\r\bin.
            if (FilenameUtils.normalizeNoEndSeparator(pathEntryToInsert).equalsIgnoreCase(FilenameUtils.normalizeNoEndSeparator(pathEntry))) {
                return true;
            }
        }
        return false;
    }

    private String[] getPathEntries() {
        // String.split drops trailing empty strings, so a value ending in ';' yields no empty last
        // entry.
        return getPathFromRegistry().split(PATH_SEPARATOR);
    }

    private String getVersion(String folderToFindAppVersionIn) {
        folderToFindAppVersionIn = appendFileSeparatorIfNecessary(folderToFindAppVersionIn);
        String versionFoundInPath = "";
        // Only folders ending in bin are probed: first under the Arch.WIN32 folder name, then
        // under Arch.WIN64 if nothing was found.
        if (isBinFolder(folderToFindAppVersionIn)) {
            versionFoundInPath = getVersionOnPath(folderToFindAppVersionIn, Arch.WIN32.getString());
            if (versionFoundInPath.isEmpty()) {
                versionFoundInPath = getVersionOnPath(folderToFindAppVersionIn, Arch.WIN64.getString());
            }
        }
        return versionFoundInPath;
    }

    private static boolean isBinFolder(String folderToFindAppVersionIn) {
        return folderToFindAppVersionIn.endsWith("bin" + File.separator);
    }

    private String getVersionOnPath(String folderToFindAppVersionIn, String archName) {
        return productVersionFinder.getVerResource(folderToFindAppVersionIn + archName + File.separator + appName);
    }

    private static String appendFileSeparatorIfNecessary(String pathToFolder) {
        if (pathToFolder.endsWith(File.separator))
            return pathToFolder;
        else
            return pathToFolder + File.separator;
    }

    static native boolean GetProductVersion(String binFolder, StringBuffer stringBuffer);

    private static class ProductVersionFinderImpl implements ProductVersionFinder {
        @Override
        public String getVerResource(String binFolder) {
            StringBuffer stringBuffer = new StringBuffer("");
            boolean versionFound = GetProductVersion(binFolder, stringBuffer);
            // Strips everything except digits and dots, e.g. "R2.3 (a)" becomes "2.3".
            String version = stringBuffer.toString().replaceAll("[^\\d.]", "");
            if (versionFound && "".equalsIgnoreCase(version)) {
                // When the native call reports success but no digits remain, "0" is returned, so
                // the entry still counts as having a version.
                version = "0";
            }
            return version;
        }
    }

    /**
     * Used when appName is empty; it reports no version for any path.
     */
    private class NoOpProductVersionFinder implements ProductVersionFinder {

        @Override
        public String getVerResource(String binFolder) {
            return "";
        }
    }
}
