package com.mathworks.wizard.ui.components;

import javax.swing.Action;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

/**
 * Browse actions that write the chosen path into a text field.
 */
interface FileBrowseStrategy {

    Action createFileBrowseAction(JTextComponent destination, String dialogTitle, String startFolder, FileFilter... fileFilters);

    Action createFolderBrowseAction(JTextComponent destination, String dialogTitle, String startFolder, FileFilter... fileFilters);
}
