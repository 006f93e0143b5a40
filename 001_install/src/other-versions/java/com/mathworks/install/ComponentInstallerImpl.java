/*
 * Installs, updates and removes components under a root folder while keeping the installed-file
 * records in InstalledProductData in step. Installing runs each component's own install with the
 * caller's observers plus a private recording observer. When an IOException occurs and the flow
 * handler allows it, the component is retried. Only after every component succeeds are the
 * recorded files and the component XML written. Uninstalling and file deletion read paths back
 * from the same records, delete them through IO and report each file to the observers together
 * with statusFactor units.
 */
package com.mathworks.install;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.mathworks.install.resources.InstallResourceKeys;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.install.status.InstallStatusObserverAdapter;
import com.mathworks.instutil.FolderUtils;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.ParentFolderOperation;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Controls the installation of Components.
 */
final class ComponentInstallerImpl implements ComponentInstaller {

    /**
     * Records which files belong to which installed component; it is read when deleting and
     * written after installing.
     */
    private final InstalledProductData fileList;
    private final IO ioUtil;
    private final AppLogger logger;
    /**
     * The number of progress units reported to observers for each deleted file.
     */
    private final long statusFactor;
    /**
     * Supplies the updated component names and the per-component files to delete for
     * deleteFilesFromComponent; it is separate from the container passed in as a parameter.
     */
    private final UpdateComponentContainer updateComponentContainer;

    @Inject
    ComponentInstallerImpl(@Named("uninstallStatusFactor")final Long uninstallStatusFactor,
            final InstalledProductData matlabFileList, final IO ioUtil,
            final AppLogger logger, UpdateComponentContainer updateComponentContainer) {
        statusFactor = uninstallStatusFactor;
        this.fileList = matlabFileList;
        this.ioUtil = ioUtil;
        this.logger = logger;
        this.updateComponentContainer = updateComponentContainer;

    }

    @Override
    public void installComponents(final File matlabRoot, final File sourceRoot,
            final InstallableComponent[] installableComponents, InstallFlowControlHandler taskStateChecker,
            final InstallStatusObserver... guiObservers) throws IOException, InterruptedException {

        // A fresh recorder is made for each call, so records from earlier calls never carry over.
        final MyInstallStatusObserver myObserver = new MyInstallStatusObserver(matlabRoot, ioUtil);

        final Collection<InstallStatusObserver> observers = new ArrayList<InstallStatusObserver>();
        observers.addAll(Arrays.asList(guiObservers));
        // Added after the caller's observers, so it receives each event after them.
        observers.add(myObserver);

        // Components install in array order. An exception from any of them ends the loop before
        // writeToFileList, so nothing from this call is recorded.
        for (final InstallableComponent component : installableComponents) {
            installComponent(component, matlabRoot, sourceRoot, taskStateChecker,
                    observers.toArray(new InstallStatusObserver[observers.size()]));
        }
        myObserver.writeToFileList(installableComponents, fileList);
    }

    @Override
    public void updateComponents(final File matlabRoot, final File sourceRoot,
            final InstallFlowControlHandler taskStateChecker, ComponentContainer updateComponentContainer,
            List<String> installedComponentUids, final InstallStatusObserver... observers) throws IOException, InterruptedException {

        // do an update and write the file list under the updated version number
        final Map<ComponentData, InstallableComponent> componentsToUpdate = updateComponentContainer.getUpdatableComponents(installedComponentUids);
        // Only components registered under the given names and not yet installed in the passed
        // container are installed.
        final InstallableComponent[] installableComponents = componentsToUpdate.values().toArray(
                new InstallableComponent[componentsToUpdate.values().size()]);
        installComponents(matlabRoot, sourceRoot, installableComponents, taskStateChecker, observers);
    }

    @Override
    public void uninstallComponents(File matlabRoot, InstallableComponent[] installableComponents, InstallFlowControlHandler taskStateChecker,
            InstallStatusObserver... guiObservers) throws InterruptedException, IOException {
        for (InstallableComponent installableComponent : installableComponents) {
            final String componentNameAndVersion = installableComponent.getComponentData().getComponentNameAndVersion();

            // Observers hear about the removal before any of the component's files are deleted.
            for (InstallStatusObserver installStatusObserver : guiObservers) {
                installStatusObserver.removeComponent(installableComponent.getComponentData());
            }

            // delete all the non-shared files in the component
            for (String filename : fileList.getNonSharedFiles(installableComponent.getComponentData()
                    .getComponentNameAndVersion(), matlabRoot.getAbsolutePath())) {
                // Checked before each file, so an interruption leaves the component's record in
                // place with some of its files already gone.
                taskStateChecker.checkTaskState();
                File file = new File(filename);
                ioUtil.deleteFile(file);
                for (InstallStatusObserver observer : guiObservers) {
                    observer.removeFile(file);
                    observer.updateUnits(statusFactor);
                }
            }

            // The record is removed only after all of the component's non-shared files have been
            // deleted.
            fileList.removeComponent(componentNameAndVersion, matlabRoot.getAbsolutePath());
        }
    }

    @Override
    public void deleteFilesFromComponent(File matlabRoot, ComponentContainer updateComponentContainer, InstallStatusObserver... installStatusObserver)
            throws IOException {

        // Which components qualify comes from the passed container (listed names that are
        // installed there). The names themselves and the files to delete come from the injected
        // container.
        final Map<ComponentData, InstallableComponent> componentsToUpdate
            = updateComponentContainer.getDeletableComponents(this.updateComponentContainer.getUpdatedComponentNames());

        for (ComponentData componentData : componentsToUpdate.keySet()) {
            String componentName = componentData.getName();
            final List<String> filesToDelete = this.updateComponentContainer.getFilesToDelete(componentName);
            // Unlike uninstallComponents, there is no task-state check here, so this loop cannot
            // be interrupted.
            for (String filename : fileList.getAbsolutePaths(filesToDelete, matlabRoot
                    .getAbsolutePath())) {
                File file = new File(filename);
                ioUtil.deleteFile(file);
                for (InstallStatusObserver observer : installStatusObserver) {
                    observer.removeFile(file);
                    observer.updateUnits(statusFactor);
                }
            }
            final String componentNameAndVersion = componentData.getComponentNameAndVersion();
            // Removes only the deleted files from the component's record, leaving the component
            // itself registered.
            fileList.removeFilesFromAComponent(componentNameAndVersion, matlabRoot.getAbsolutePath(), filesToDelete);
        }

    }

    private void installComponent(final InstallableComponent component, final File matlabRoot,
            final File sourceRoot, InstallFlowControlHandler taskController, final InstallStatusObserver... guiObservers) throws InterruptedException, IOException {
        try {
            // Passes the full observer array, including the recorder, to the component.
            component.install(matlabRoot, sourceRoot, taskController, guiObservers);
        } catch (IOException ioe) {
            // On an IOException the handler decides what happens. A yes resets every observer and
            // retries recursively, with no retry limit in this method; a no rethrows the original
            // exception.
            if (taskController.shouldRetry(InstallResourceKeys.EXTRACT_TITLE.getString(),
                    InstallResourceKeys.INSTALL_RETRY_MESSAGE.getString(component.getComponentData().getName(),
                			ioe.getMessage(), logger.getPath()), ioe)) {
                for (InstallStatusObserver observer : guiObservers) {
                    observer.reset();
                }
                installComponent(component, matlabRoot, sourceRoot, taskController, guiObservers);
                // Returns here because the retried call has already confirmed the observers.
                return;
            } else {
                throw ioe;
            }
        }
        // Reached only when install returns normally.
        for (InstallStatusObserver installStatusObserver : guiObservers) {
            installStatusObserver.confirm();
        }
    }

    private static class MyInstallStatusObserver extends InstallStatusObserverAdapter {
        /**
         * Keyed by component name, so two components with the same name share one entry, and the
         * later addComponent replaces the earlier set.
         */
        private final Map<String, Set<String>> fileListByComponentMap = new HashMap<String, Set<String>>();
        /**
         * Holds the set for the component being installed; addFile relies on addComponent having
         * run first, since otherwise this is null.
         */
        private Set<String> currentComponentFiles;
        private final File destinationFolder;
        private final FolderUtils folderUtils;

        MyInstallStatusObserver(final File matlabRoot, final FolderUtils ioUtil) {
            this.destinationFolder = matlabRoot;
            this.folderUtils = ioUtil;
        }

        @Override
        public void addComponent(ComponentData data) {
            currentComponentFiles = new LinkedHashSet<String>();
            fileListByComponentMap.put(data.getName(), currentComponentFiles);
        }

        @Override
        public void addFile(final File file) {
            final List<String> folderList = new ArrayList<String>();
            // Collects the folders the helper visits for this file, up to the destination folder,
            // then adds them in reverse of that order before the file itself. The LinkedHashSet
            // keeps each path at its first position, so a folder shared by many files is stored
            // only once.
            folderUtils.recursivelyOperateOnFileAndParents(file, destinationFolder, new ParentFolderOperation() {
                public void execute(final File parentFolder) {
                    folderList.add(trimOffMatlabRootToConserveMemory(parentFolder));
                }
            });
            for (int i = folderList.size() - 1 ; i >= 0; i--) {
                currentComponentFiles.add(folderList.get(i));
            }
            final String trimmedFilename = trimOffMatlabRootToConserveMemory(file);
            currentComponentFiles.add(trimmedFilename);
        }

        /**
         * Stores paths relative to the root where possible. For example, root /opt/m and file
         * /opt/m/bin/x give "bin/x", while a file outside the root keeps its absolute path.
         */
        private String trimOffMatlabRootToConserveMemory(final File file) {
            String fullPath = file.getAbsolutePath();
            String matlabRootPrefix = destinationFolder.getAbsolutePath() + File.separator;
            if (fullPath.startsWith(matlabRootPrefix)) {
                // The end index reduces to fullPath.length(), so this takes everything after the
                // prefix.
                return fullPath.substring(matlabRootPrefix.length(), matlabRootPrefix.length() + fullPath.length()
                        - matlabRootPrefix.length());
            } else {
                return fullPath;
            }
        }

        /**
         * @param updatedComponents whose recorded files are written.
         * @param fileList to have files added to it.
         * @throws IOException if the file list can't be written.
         */
        public void writeToFileList(InstallableComponent[] updatedComponents, InstalledProductData fileList) throws IOException {
            for (InstallableComponent component : updatedComponents) {
                String componentName = component.getComponentData().getName();
                // Components that never raised addComponent on this recorder are skipped.
                if (fileListByComponentMap.containsKey(componentName)) {
                    String componentNameAndVersion = component.getComponentData().getComponentNameAndVersion();
                    fileList.installComponentFileData(componentNameAndVersion,
                            destinationFolder.getAbsolutePath(), component.getXML());
                    // The recorded paths are written in the reverse of their recording order.
                    fileList.installFileListData(reverseOrder(fileListByComponentMap.get(componentName)),
                            componentNameAndVersion, destinationFolder.getAbsolutePath());
                }
            }
        }

        /**
         * Copies the set into a list, reverses it and rebuilds an insertion-ordered set; since the
         * input has no duplicates, the result holds the same elements in reverse order.
         */
        private static Set<String> reverseOrder(Set<String> fileList) {
            final List<String> tempList = new ArrayList<String>();
            for (String s : fileList) {
                tempList.add(s);
            }
            Set<String> returnList = new LinkedHashSet<String>();
            Collections.reverse(tempList);
            for (String s : tempList) {
                returnList.add(s);
            }
            return returnList;
        }
    }
}
