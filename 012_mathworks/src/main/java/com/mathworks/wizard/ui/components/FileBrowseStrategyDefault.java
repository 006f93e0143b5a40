/*
 * Both factory methods build the same inner action and differ only in the chooser's selection
 * mode. When fired, the action opens a modal chooser over the parent frame, lets FolderUtils pick
 * where it starts from the field's current text and the given start folder, and writes the
 * approved selection's absolute path back into the field.
 */
package com.mathworks.wizard.ui.components;

import com.mathworks.instutil.FolderUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

/**
 * Uses a Swing file chooser that starts at the field's path, or at the given folder.
 */
final class FileBrowseStrategyDefault implements FileBrowseStrategy {

    private final Frame parent;
    private final FolderUtils folderUtils;

    FileBrowseStrategyDefault(final Frame parent, final FolderUtils folderUtils) {
        this.parent = parent;
        this.folderUtils = folderUtils;
    }

    @Override
    public Action createFileBrowseAction(final JTextComponent destination, final String dialogTitle,
                                         final String startFolder, final FileFilter... fileFilters) {
        return new BrowseAction(destination, dialogTitle, startFolder, JFileChooser.FILES_ONLY, fileFilters);
    }

    @Override
    public Action createFolderBrowseAction(final JTextComponent destination, final String dialogTitle,
                                           final String startFolder, final FileFilter... fileFilters) {
        return new BrowseAction(destination, dialogTitle, startFolder, JFileChooser.DIRECTORIES_ONLY, fileFilters);
    }

    private final class BrowseAction extends AbstractAction {
        private final JTextComponent destination;
        private final String dialogTitle;
        private final String startFolder;
        private final int selectionMode;
        private final FileFilter[] fileFilters;

        BrowseAction(final JTextComponent destination, final String dialogTitle, final String startFolder,
                     final int selectionMode, final FileFilter... fileFilters) {
            this.destination = destination;
            this.dialogTitle = dialogTitle;
            this.startFolder = startFolder;
            this.selectionMode = selectionMode;
            // Copying the filters keeps them fixed once the action exists, even if the caller's
            // array changes later.
            this.fileFilters = fileFilters.clone();
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            // A null start folder is passed on as null rather than turned into a File.
            final File defaultStart = (startFolder == null) ? null : new File(startFolder);
            final JFileChooser chooser = new JFileChooser(
                    folderUtils.getSearchPathForFileBrowser(new File(destination.getText()), defaultStart));
            chooser.setDialogTitle(dialogTitle);
            chooser.setFileSelectionMode(selectionMode);
            for (final FileFilter filter : fileFilters) {
                // Filters join the chooser's list beside its default accept-all filter.
                chooser.addChoosableFileFilter(filter);
            }
            if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
                // Cancelling or closing the dialog leaves the field untouched; only APPROVE_OPTION
                // writes the path.
                destination.setText(chooser.getSelectedFile().getAbsolutePath());
            }
        }
    }
}
