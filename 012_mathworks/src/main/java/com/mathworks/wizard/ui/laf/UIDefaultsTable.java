/*
 * Key-value access to UI settings, plus an undo operation.
 */
package com.mathworks.wizard.ui.laf;

interface UIDefaultsTable {

    void setProperty(String key, Object value);

    Object getProperty(String key);

    void undo();
}
