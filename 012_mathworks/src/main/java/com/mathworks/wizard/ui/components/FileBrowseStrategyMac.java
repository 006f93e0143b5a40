/*
 * Builds Swing actions that open an AWT FileDialog to choose a file or a folder and write the
 * chosen absolute path into a text component. Each action works out its starting folder from the
 * component's current text and a default location through FolderUtils, then calls browse. browse
 * shows the modal dialog with a name filter that combines the caller's FileFilters with a
 * file-or-directory check, and writes the result only if the user picked something.
 */
package com.mathworks.wizard.ui.components;

import com.mathworks.instutil.FolderUtils;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

final class FileBrowseStrategyMac implements FileBrowseStrategy {

    private final Frame parent;
    private final FolderUtils folderUtils;

    FileBrowseStrategyMac(Frame parent, FolderUtils folderUtils) {
        this.parent = parent;
        this.folderUtils = folderUtils;
    }

    @Override
    public Action createFileBrowseAction(final JTextComponent destinationComponent, final String dialogTitle, final String startFolderLocation, final FileFilter... fileFilters) {

        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // The start folder is worked out again on every click from whatever text the field
                // holds at that moment.
                browse(dialogTitle, destinationComponent, FileType.FILE, getStartFolderLocationForFileChooser(new File(destinationComponent.getText()), startFolderLocation), fileFilters);
            }
        };
    }

    @Override
    public Action createFolderBrowseAction(final JTextComponent destinationComponent, final String dialogTitle, final String defaultStartLocation, final FileFilter... fileFilters) {

        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // This system property switches the Mac file dialog to choosing folders. It is set
                // before browse and reset to false after it, which works because the modal dialog
                // blocks inside browse until it closes.
                System.setProperty("apple.awt.fileDialogForDirectories", "true");
                browse(dialogTitle, destinationComponent, FileType.DIRECTORY, getStartFolderLocationForFileChooser(new File(destinationComponent.getText()), defaultStartLocation), fileFilters);
                System.setProperty("apple.awt.fileDialogForDirectories", "false");
            }
        };
    }

    /**
     * A null default is passed on as null rather than wrapped in a File; FolderUtils decides
     * between the typed path and the default.
     */
    private File getStartFolderLocationForFileChooser(File selectedText, String defaultStartLocation) {

        File localDefaultStartLocation = null;
        if (defaultStartLocation != null) {
            localDefaultStartLocation = new File(defaultStartLocation);
        }

        return folderUtils.getSearchPathForFileBrowser(selectedText, localDefaultStartLocation);
    }

    private void browse(final String dialogTitle, final JTextComponent destinationComponent, final FileType fileType, final File startFolderLocation, final FileFilter... fileFilters) {

        FileDialog fileDialog = new FileDialog(parent, dialogTitle, FileDialog.LOAD);
        // With a null start folder the dialog's directory is left unset.
        fileDialog.setDirectory(startFolderLocation != null ?
                                startFolderLocation.getAbsolutePath() :
                                null);

        // A name is shown only if every FileFilter accepts it and it is the wanted kind. With no
        // filters only the kind check applies, so in folder mode a plain file is hidden.
        fileDialog.setFilenameFilter(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                for (FileFilter fileFilter : fileFilters) {
                    if (!fileFilter.accept(new File(dir, name)))
                        return false;
                }
                return matches(new File(dir, name), fileType);
            }
        });

        fileDialog.setVisible(true);
        // getFile returns null when the dialog is cancelled, and the text is then left as it was.
        String fileName = fileDialog.getFile();
        if (fileName != null) {
            File targetFile = new File(fileDialog.getDirectory(), fileName);
            destinationComponent.setText(targetFile.getAbsolutePath());
        }

    }

    private enum FileType {FILE, DIRECTORY}

    /**
     * True only when the path exists as the requested kind, so a missing path is false for both
     * FILE and DIRECTORY.
     */
    private static boolean matches(File file, FileType fileType) {
        boolean ret = false;
        switch (fileType) {
            case FILE:
                ret = file.isFile();
                break;
            case DIRECTORY:
                ret = file.isDirectory();
                break;
            default:
                break;
        }
        return ret;
    }
}
